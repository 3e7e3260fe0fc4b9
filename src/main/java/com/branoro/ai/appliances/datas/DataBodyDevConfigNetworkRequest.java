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
        eventBytes[2] = ipAddressPart1==null?0:ipAddressPart1.getBytes()[0];
        eventBytes[3] = ipAddressPart2==null?0:ipAddressPart2.getBytes()[0];
        eventBytes[4] = ipAddressPart3==null?0:ipAddressPart3.getBytes()[0];
        eventBytes[5] = ipAddressPart4==null?0:ipAddressPart4.getBytes()[0];
        eventBytes[6] = netmaskPart1==null?0:netmaskPart1.getBytes()[0];
        eventBytes[7] = netmaskPart2==null?0:netmaskPart2.getBytes()[0];
        eventBytes[8] = netmaskPart3==null?0:netmaskPart3.getBytes()[0];
        eventBytes[9] = netmaskPart4==null?0:netmaskPart4.getBytes()[0];
        eventBytes[10] = gatewayPart1==null?0:gatewayPart1.getBytes()[0];
        eventBytes[11] = gatewayPart2==null?0:gatewayPart2.getBytes()[0];
        eventBytes[12] = gatewayPart3==null?0:gatewayPart3.getBytes()[0];
        eventBytes[13] = gatewayPart4==null?0:gatewayPart4.getBytes()[0];
        eventBytes[14] = dnsPart1==null?0:dnsPart1.getBytes()[0];
        eventBytes[15] = dnsPart2==null?0:dnsPart2.getBytes()[0];
        eventBytes[16] = dnsPart3==null?0:dnsPart3.getBytes()[0];
        eventBytes[17] = dnsPart4==null?0:dnsPart4.getBytes()[0];
        return eventBytes;
    }
}
