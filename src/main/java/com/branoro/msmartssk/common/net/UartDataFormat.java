/*
 * Builds and parses UART frames: header 0xAA, length, device type, three reserved bytes, flag, two
 * protocol versions, type code, body and checksum. toBytes() derives the length and checksum from
 * the other fields before writing, so callers set only the content fields. toObject() rejects a
 * bad header, length or checksum by returning null.
 */
package com.branoro.msmartssk.common.net;

import java.io.Serializable;

public class UartDataFormat implements IUartMessageFlag, Serializable {

  public byte header;             // 0xAA head
  /**
   * Counts the bytes from this field through the checksum, which is 10 plus the body length; a
   * 2-byte body gives 12 and a 13-byte frame.
   */
  public byte messageLength;      //消息长度
  public byte deviceType;         //设备类型
  public byte[] reverse;          //预留位
  public byte messageFlag;        // 消息标识
  public byte applianceProtocolVersion; //电器协议版本号
  public byte deviceProtocolVersion;  //控制设备协议版本号
  public byte messageTypeCode;      //消息类型码
  public byte[] message;            //消息体
  public byte messageCheckCode;     //消息检验和

  /**
   * Ten fixed bytes, at least one body byte and the checksum.
   */
  public static final int MIN_DATA_LENGTH = 12;

  public UartDataFormat() {
    this.header = (byte) 0xAA;
    this.reverse = new byte[3];
  }

  /**
   * 设置消息长度,从消息长度开始的所有字段长度
   */
  private void setMessageLength() {
    if (message == null) {
      this.messageLength = 0x0A;
    } else {
      // Bodies longer than 117 bytes overflow this signed byte into a negative value, and
      // toBytes() then fails to allocate its array.
      this.messageLength = (byte) (0x0A + message.length);
    }
  }

  /**
   * 消息校验和,取消息长度到消息体的所有字段和的反码加1
   */
  private void setMagCheckCode() {
    int sum = 0x00;
    // 消息长度
    sum += this.messageLength;
    // 设备类型
    sum += this.deviceType;
    // 预留位
    if (this.reverse != null) {
      for (int i = 0; i < this.reverse.length; i++) {
        sum += this.reverse[i];
      }
    }
    // 消息标识和各种版本号、消息类型码
    sum += this.messageFlag + this.applianceProtocolVersion
      + this.deviceProtocolVersion + this.messageTypeCode;
    // 消息体
    if (this.message != null) {
      for (int i = 0; i < this.message.length; i++) {
        sum += this.message[i];
      }
    }
    // Negation makes the low byte of the summed fields plus this byte zero: a sum of 0x1F gives
    // 0xE1, and 0x1F + 0xE1 = 0x100.
    this.messageCheckCode = (byte) ((~sum) + 1);
  }

  /**
   * 把消息编码成字节流
   */
  public byte[] toBytes() {
    this.setMessageLength();
    this.setMagCheckCode();

    byte[] dataBytes = new byte[this.messageLength + 1];
    // currIndex always points at the last byte written, and each write pre-increments it.
    int currIndex = -1;

    dataBytes[++currIndex] = this.header;
    dataBytes[++currIndex] = this.messageLength;

    // 设备类型
    dataBytes[++currIndex] = this.deviceType;
    // 预留位,固定占3个字节
    if (this.reverse != null) {
      // Exactly three bytes are copied, so a shorter array throws; a null one leaves zeros in
      // place.
      System.arraycopy(this.reverse, 0, dataBytes, currIndex + 1, 3);
    }
    currIndex = currIndex + 3;
    // 消息标识和各种版本号、消息类型码
    dataBytes[++currIndex] = this.messageFlag;
    dataBytes[++currIndex] = this.applianceProtocolVersion;
    dataBytes[++currIndex] = this.deviceProtocolVersion;
    dataBytes[++currIndex] = this.messageTypeCode;
    // 消息体
    if (this.message != null) {
      System.arraycopy(this.message, 0, dataBytes, ++currIndex, this.message.length);
      // This moves currIndex onto the last body byte, so the checksum lands directly after the
      // body.
      currIndex = currIndex + this.message.length - 1; //维持currIndex的值不变化
    }
    // 校验和
    dataBytes[++currIndex] = this.messageCheckCode;

    return dataBytes;
  }

  /**
   * 把消息字节流转换成对象
   */
  public static UartDataFormat toObject(byte[] dataBytes) {
    int currIndex = -1;
    if (dataBytes == null || dataBytes.length < MIN_DATA_LENGTH) {
      return null;
    }

    UartDataFormat msg = new UartDataFormat();
    msg.header = dataBytes[++currIndex];
    msg.messageLength = dataBytes[++currIndex];

    // Signed lengths of 0x80 and above read as negative and fail here. The frame must also reach
    // index messageLength for the checksum, and any bytes after it are ignored.
    if (msg.header != (byte) 0xAA || msg.messageLength < 0x0B
      || msg.messageLength >= dataBytes.length) {
      return null;
    }
    // 设备类型
    msg.deviceType = dataBytes[++currIndex];

    // 预留位
    if (msg.reverse == null) msg.reverse = new byte[3];
    System.arraycopy(dataBytes, ++currIndex, msg.reverse, 0, 3);
    currIndex = currIndex + 2; //维持currIndex的值不变化

    // 消息标识和各种版本号、消息类型码
    msg.messageFlag = dataBytes[++currIndex];
    msg.applianceProtocolVersion = dataBytes[++currIndex];
    msg.deviceProtocolVersion = dataBytes[++currIndex];
    msg.messageTypeCode = dataBytes[++currIndex];

    // 消息体，从index为10开始,长度为消息长度减10
    if (msg.messageLength - 10 > 0) {
      msg.message = new byte[msg.messageLength - 10];
      System.arraycopy(dataBytes, 10, msg.message, 0, msg.messageLength - 10);
    }

    // 校验和,从消息长度到校验和的所有字节之和应为0
    msg.messageCheckCode = dataBytes[msg.messageLength];
    int sum = 0;
    for (int i = 1; i <= msg.messageLength; i++) {
      sum += dataBytes[i];
    }
    // Only the low byte of the int sum is tested, so the signed byte values need no masking.
    if ((byte) sum != 0) {
      return null;
    }

    return msg;
  }
}
