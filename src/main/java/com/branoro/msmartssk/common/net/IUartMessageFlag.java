/*
 * Byte values for the message-flag field: control request and status query.
 */
package com.branoro.msmartssk.common.net;

public interface IUartMessageFlag {
  static final byte CONTROL_REQUEST = 0x02;
  static final byte QUERY_STATUS_REQUEST = 0x03;

}
