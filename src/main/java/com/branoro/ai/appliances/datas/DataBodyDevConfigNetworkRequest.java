/*
 * Builds the 20-byte body for device command 0x69, which sets a DHCP flag and the IPv4 address,
 * netmask, gateway and DNS, each given as four decimal parts. toBytes writes the flag at index 1
 * and the sixteen octets at indexes 2 to 17, and leaves indexes 0, 18 and 19 at zero.
 */
package com.branoro.ai.appliances.datas;

//C_TO_D_0x69
public class DataBodyDevConfigNetworkRequest extends DataBodyDevAppliances {
    private static final long serialVersionUID = -5754509589104915074L;
    public byte dhcp;
    public String ipAddressPart1;
    public String ipAddressPart2;
    public String ipAddressPart3;
    public String ipAddressPart4;
    public String netmaskPart1;
    public String netmaskPart2;
    public String netmaskPart3;
    public String netmaskPart4;
    public String gatewayPart1;
    public String gatewayPart2;
    public String gatewayPart3;
    public String gatewayPart4;
    public String dnsPart1;
    public String dnsPart2;
    public String dnsPart3;
    public String dnsPart4;

    public DataBodyDevConfigNetworkRequest() {

        this.mCommandType = 0x69;
    }

    @Override
    public byte[] toBytes() {
        byte[] eventBytes = new byte[20];
        eventBytes[1] = dhcp;
        eventBytes[2] = octet(ipAddressPart1);
        eventBytes[3] = octet(ipAddressPart2);
        eventBytes[4] = octet(ipAddressPart3);
        eventBytes[5] = octet(ipAddressPart4);
        eventBytes[6] = octet(netmaskPart1);
        eventBytes[7] = octet(netmaskPart2);
        eventBytes[8] = octet(netmaskPart3);
        eventBytes[9] = octet(netmaskPart4);
        eventBytes[10] = octet(gatewayPart1);
        eventBytes[11] = octet(gatewayPart2);
        eventBytes[12] = octet(gatewayPart3);
        eventBytes[13] = octet(gatewayPart4);
        eventBytes[14] = octet(dnsPart1);
        eventBytes[15] = octet(dnsPart2);
        eventBytes[16] = octet(dnsPart3);
        eventBytes[17] = octet(dnsPart4);
        return eventBytes;
    }

    /**
     * A null or blank part becomes 0. Otherwise the trimmed text is parsed as a decimal number and
     * narrowed to a byte, so "255" becomes -1 (0xFF) and " 10 " becomes 10. Text that is not a
     * number throws NumberFormatException.
     */
    private static byte octet(String part) {
        if (part == null || part.trim().isEmpty()) {
            return 0;
        }
        return (byte) Integer.parseInt(part.trim());
    }
}
