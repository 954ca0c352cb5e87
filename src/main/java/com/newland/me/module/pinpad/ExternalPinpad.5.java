package com.newland.me.module.pinpad;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDeviceModule;
import java.util.Arrays;

public class ExternalPinpad extends AbstractDeviceModule implements ExternalPinInput {

    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);

    private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS;

    private static final byte headerLength = 6;

    private static int defaultKeyIndex = 1;

    private int calcMode = 0;

    public PinpadChannel channel;

    @Override
    public MacResult calcMac(MacAlgorithm macAlgorithm, KeyManageType pinManageType, WorkingKey workingKey,
                             byte[] inputData, int masterKeyIndex) {

        logger.debug("[calcMac]:pinManageType:" + pinManageType + " ;workingKeyIndex:" + workingKey.getIndex());
        logger.debug("[calcMac]:masterKeyIndex:" + masterKeyIndex + ";macAlgorithm:" + macAlgorithm + ";inputData:"
                + (inputData == null ? null : ISOUtils.hexString(inputData)));


        if (pinpadType == ExternalPinpadType.SP10) {

            // On SP10, these MKSK algorithms, or calcMode 1, take the calcMac2 path with desMode
            // 0x31 and skip working-key activation.
            if (pinManageType == KeyManageType.MKSK
                    && (macAlgorithm == MacAlgorithm.MAC_9606 || macAlgorithm == MacAlgorithm.MAC_CBC
                    || macAlgorithm == MacAlgorithm.MAC_ECB || calcMode == 1)) {
                byte[] mac = calcMac2(0x31, masterKeyIndex, inputData, macAlgorithm);

                return new MacResult(mac, null);
            }

            byte macType;
            byte desMode;

            String version = channel.getVersion();
            logger.debug("[calcMac]:version= " + version);
            if (pinManageType == KeyManageType.MKSK) {
                desMode = 0x31;
                switch (macAlgorithm) {
                    case MAC_X919:
                        // The version string is compared lexically against a hex-encoded constant,
                        // so it picks macType 3 only when the reported version sorts at or after
                        // that constant.
                        if ("000056332E322E3137".compareTo(version) > 0) {
                            macType = 2;
                        } else {
                            macType = 3;
                        }
                        break;
                    case MAC_X99:
                        macType = 0;
                        break;
                    case MAC_X919_3DES:
                        //X9.19的3DES的MAC
                        macType = 2;
                        break;
                    default:
                        macType = 1;
                        break;
                }

            } else if (pinManageType == KeyManageType.SM4) {
                desMode = 0x32;
                switch (macAlgorithm) {
                    case MAC_ECB:
                        macType = 1;
                        break;
                    case MAC_X99:
                        macType = 0;
                        break;
                    case SM4_UNIONPAY:
                        //SM4的银联MAC算法
                        if (null == version || "V3.2.18".compareTo(version) > 0) {
                            macType = 1;
                        } else {
                            macType = 4;
                        }
                        break;
                    default:
                        desMode = 0x31;
                        macType = 1;
                        break;
                }

            } else if (pinManageType == KeyManageType.DUKPT) {
                //DUKPT方式目前不支持
                throw new DeviceRTException(-103, "[calcMac]:DUKPT was not supported in SP100 type.");
            } else {
                desMode = 0x31;
                macType = 1;
            }
            logger.debug("[calcMac]:macType:" + macType + ";desMode:" + desMode + ";masterKeyIndex:" + masterKeyIndex);
            //加载工作密钥
            boolean res = activateWorkingKey(desMode, masterKeyIndex, defaultKeyIndex);
            if (!res) {
                logger.error("[calcMac]:activeAndLoadWK failed");
                return null;
            }
            byte[] mac;
            int remainderCount = 0;
            // Devices at "V3.2.15" or later take the whole message in one calcMac3 call when it is
            // under 1000 bytes, so the 240-byte chaining below is skipped. The check compares
            // plain strings, so version order is lexical, not numeric.
            if ((version != null && "V3.2.15".compareTo(version) <= 0) && inputData.length < 1000) {
                mac = calcMac3(macType, desMode, masterKeyIndex, defaultKeyIndex, inputData);
                logger.debug("[calcMac]:new version cal mac Result:" + (mac == null ? null : ISOUtils.hexString(mac)));
                return new MacResult(mac, null);
            }
            // Older firmware computes X9.19 through calcMac2 rather than calcMac3.
            if (version != null && "V3.2.15".compareTo(version) > 0 && macAlgorithm ==MacAlgorithm.MAC_X919){
                mac = calcMac2(desMode, masterKeyIndex, inputData, macAlgorithm);
                logger.debug("[calcMac]:macAlgorithm:" + macAlgorithm + ";mac:" + (mac == null ? null : ISOUtils.hexString(mac)));
                return new MacResult(mac, null);
            }
            // Up to 240 bytes fits in a single calcMac3 request; larger input is chained in
            // 240-byte segments below.
            if (inputData.length <= 240) {
                mac = calcMac3(macType, desMode, masterKeyIndex, defaultKeyIndex, inputData);
                return new MacResult(mac, null);
            }
            byte[] cursorInputData = new byte[240];
            System.arraycopy(inputData, 0, cursorInputData, 0, cursorInputData.length);
            byte[] macResult = calcMac3(macType, desMode, masterKeyIndex, defaultKeyIndex, cursorInputData);
            if (macResult == null || macResult.length <= 0) {
                logger.error("[calcMac]:cal mac return null");
                return null;
            }
            // The first 240 bytes are already folded into macResult, so count and remainder are
            // taken over the rest; e.g. 600 bytes gives count 1 (bytes 240..479) and
            // remainderCount 120 (bytes 480..599).
            int count = (inputData.length - cursorInputData.length) / 240;
            remainderCount = (inputData.length - cursorInputData.length) % 240;//余数
            logger.debug("[calcMac]:count:" + count + ";remainderCount:" + remainderCount);
            // Chaining step: each 240-byte segment starts with the previous MAC XORed into its
            // first macResult.length bytes, then the rest of the segment is copied unchanged, and
            // the device MACs the whole 240 bytes again.
            for (int i = 0; i < count; i++) {
                byte[] xorData = new byte[macResult.length];
                // Segment i+1 starts at offset (i + 1) * 240 because segment 0 was handled before
                // the loop.
                System.arraycopy(inputData, (i + 1) * 240, xorData, 0, macResult.length);
                byte[] temp = channel.xor(macResult, xorData);

                System.arraycopy(temp, 0, cursorInputData, 0, temp.length);
                System.arraycopy(inputData, (i + 1) * 240 + temp.length, cursorInputData, temp.length, 240 - temp.length);

                logger.debug("[calcMac]:i:" + i + ";macResult:" + (temp == null ? null : ISOUtils.hexString(temp)));
                logger.debug("[calcMac]:i:" + i + ";cursorInputData:" + ISOUtils.hexString(cursorInputData));
                macResult = calcMac3(macType, desMode, masterKeyIndex, defaultKeyIndex, cursorInputData);
                if (macResult == null || macResult.length <= 0) {
                    logger.error("[calcMac]:i:" + i + "---cal mac return null");
                    return null;
                }
            }

            //计算最后余数部分的mac
            if (remainderCount > 0 && remainderCount <= macResult.length) {
                cursorInputData = new byte[macResult.length];
                System.arraycopy(inputData, inputData.length - remainderCount, cursorInputData, 0, remainderCount);
                byte[] temp = channel.xor(macResult, cursorInputData);

                logger.debug("[calcMac]:last inputdata:" + (temp == null ? null : ISOUtils.hexString(temp)));
                macResult = calcMac3(macType, desMode, masterKeyIndex, defaultKeyIndex, temp);
            } else if (remainderCount > macResult.length) {
                byte[] xorData = new byte[macResult.length];
                System.arraycopy(inputData, inputData.length - remainderCount, xorData, 0, macResult.length);
                logger.debug("[calcMac]:xorData:" + ISOUtils.hexString(xorData));
                byte[] temp2 = channel.xor(macResult, xorData);
                byte[] temp1 = new byte[remainderCount];
                System.arraycopy(temp2, 0, temp1, 0, temp2.length);
                logger.debug("[calcMac]:input.length-remainderCount-macResult.length" + (inputData.length - remainderCount - temp2.length));
                System.arraycopy(inputData, inputData.length - remainderCount + temp2.length, temp1, temp2.length, remainderCount - temp2.length);
                logger.debug("[calcMac]:remainderCount>macResult.length  last inputdata:" + ISOUtils.hexString(temp1));
                macResult = calcMac3(macType, desMode, masterKeyIndex, defaultKeyIndex, temp1);
            }

            logger.debug("[calcMac]:final macResult:" + (macResult == null ? null : ISOUtils.hexString(macResult)));

            return new MacResult(macResult, null);

        }

        else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] cmd = new byte[2];
            cmd[0] = '8';
            cmd[1] = 'C';
            String sendData = null;
            // formatMacData is called twice; a null result leaves sendData null, and for SM4 keys
            // the SM4 formatting replaces it.
            if (channel.formatMacData(inputData) == null){
                sendData = null;
            } else {
                sendData = ISOUtils.hexString(channel.formatMacData(inputData));

            }
            if (pinManageType==KeyManageType.SM4){
                if (channel.formatSm4MacData(inputData) == null){
                    sendData = null;
                }else {
                    sendData = ISOUtils.hexString(channel.formatSm4MacData(inputData));
                }
            }
            logger.debug("[calcMac]:mac inputData：" + sendData);
            // The formatted data travels as raw bytes decoded back from its hex string.
            byte[] hexValue = ISOUtils.hex2byte(sendData);
            byte[] initMacHeader = new byte[3];
            // Header byte 0 is the working-key index. Byte 1 selects the key scheme and byte 2 the
            // algorithm; both stay 0 when no case sets them.
            initMacHeader[0] = (byte) workingKey.getIndex();

            if (pinManageType == KeyManageType.MKSK) {
                initMacHeader[1] = 0x00;
                switch (macAlgorithm) {
                    case MAC_X99:
                        initMacHeader[2] = 0x00;
                        break;
                    case MAC_X919:
                        initMacHeader[2] = 0x01;
                        break;
                    case MAC_ECB:
                        initMacHeader[2] = 0x02;
                        break;
                    case MAC_9606:
                        initMacHeader[2] = 0x03;
                        break;
                    case SM4:
                        initMacHeader[2] = 0x04;
                        break;
                    case SM4_UNIONPAY:
                        initMacHeader[2] = 0x06;
                        break;
                    default:
                        throw new UnsupportedOperationException(
                                "The overseas  of sp100 does not support this macAlgorithm" + ":" + macAlgorithm);
                }
            }
            else if(pinManageType == KeyManageType.SM4) {
                switch (macAlgorithm){
                    case SM4:
                    case MAC_ECB:
                    case MAC_X99:
                        initMacHeader[2] = 0x04;
                        break;
                    case SM4_UNIONPAY:
                        initMacHeader[2] = 0x06;
                        break;
                    default:
                        break;
                }
            }
            else if(pinManageType == KeyManageType.MKSK_AES) {
                switch (macAlgorithm){
                    case MAC_X99:
                        initMacHeader[1] = 0x02;
                        initMacHeader[2] = 0x05;
                        break;
                    default:
                        break;
                }
            }
            else if (pinManageType == KeyManageType.DUKPT) {
                initMacHeader[1] = 0x01;
                switch (macAlgorithm) {
                    case MAC_X99:
                        initMacHeader[2] = 0x00;
                        break;
                    case MAC_X919:
                        initMacHeader[2] = 0x01;
                        break;
                    case MAC_ECB:
                        initMacHeader[2] = 0x02;
                        break;
                    case MAC_9606:
                        initMacHeader[2] = 0x03;
                        break;
                    default:
                        throw new UnsupportedOperationException(
                                "The overseas  of sp100 does not support this macAlgorithm");
                }
            }
            byte[] recv;
            boolean sentInBlocks;
            // Data over 1024 bytes is sent in 1024-byte blocks with marker byte 3: 0x00 first,
            // 0x01 middle, 0x02 final. Shorter data goes in a single frame marked 0x03.
            if (hexValue != null && hexValue.length > 1024) {
                boolean isFirstData = true;
                boolean isFinalBlock;
                byte[] temp;
                byte[] sendData1;
                while (true) {
                    if (isFirstData) {
                        sendData1 = new byte[1024];
                        // Frame layout: 3-byte MAC header, marker byte, 2-byte big-endian length,
                        // data, then 2 zero bytes; so a full block is 1024 + 8 = 1032 bytes.
                        temp = new byte[1032];
                        System.arraycopy(initMacHeader, 0, temp, 0, initMacHeader.length);
                        System.arraycopy(hexValue, 0, sendData1, 0, 1024);
                        byte[] remaining = new byte[hexValue.length - 1024];
                        System.arraycopy(hexValue, 1024, remaining, 0, remaining.length);
                        hexValue = remaining;
                        temp[3] = 0x00;// first
                        byte[] dataLen = ISOUtils.intToBytes(1024, 2, true);
                        System.arraycopy(dataLen, 0, temp, 4, dataLen.length);
                        System.arraycopy(sendData1, 0, temp, 6, sendData1.length);
                        temp[1030] = 0x00;
                        temp[1031] = 0x00;
                        isFirstData = false;
                        isFinalBlock = false;
                    } else if (hexValue.length <= 1024) {
                        temp = new byte[hexValue.length + 8];
                        System.arraycopy(initMacHeader, 0, temp, 0, initMacHeader.length);

                        temp[3] = 0x02;// final block
                        byte[] dataLen = ISOUtils.intToBytes(hexValue.length, 2, true);
                        System.arraycopy(dataLen, 0, temp, 4, dataLen.length);
                        System.arraycopy(hexValue, 0, temp, 6, hexValue.length);
                        temp[6 + hexValue.length] = 0x00;
                        temp[6 + hexValue.length + 1] = 0x00;
                        isFinalBlock = true;
                        hexValue = new byte[0];
                    } else {
                        sendData1 = new byte[1024];
                        temp = new byte[1032];
                        System.arraycopy(initMacHeader, 0, temp, 0, initMacHeader.length);
                        System.arraycopy(hexValue, 0, sendData1, 0, 1024);
                        byte[] remaining = new byte[hexValue.length - 1024];
                        System.arraycopy(hexValue, 1024, remaining, 0, remaining.length);
                        hexValue = remaining;
                        temp[3] = 0x01;// block
                        byte[] dataLen = ISOUtils.intToBytes(1024, 2, true);
                        System.arraycopy(dataLen, 0, temp, 4, dataLen.length);
                        System.arraycopy(sendData1, 0, temp, 6, sendData1.length);
                        temp[1030] = 0x00;
                        temp[1031] = 0x00;
                        isFinalBlock = false;
                    }

                    // recv is read here without a null check, so a null reply fails on the index
                    // before reaching the later null test.
                    recv = channel.executeCommand(cmd, temp, 5000, true);
                    byte[] ackTemp = new byte[]{recv[0], recv[1]};//备用缓存，用以获取返回状态码
                    byte[] asciiAsr = "8D".getBytes();
                    if (!Arrays.equals(ackTemp, asciiAsr)) {
                        logger.debug("[calcMac]:Mac failure:" + (recv == null ? "null" : ISOUtils.hexString(recv)));
                        throw new DeviceRTException(-103, "Calculate mac failure,res=" + ((recv == null) ? "null" : ISOUtils.hexString(recv)));
                    }
                    //返回状态码正确后，获取错误码，用来判断是否处理完
                    byte[] AnswerCode = new byte[]{recv[4], recv[5]};
                    byte[] ack = "00".getBytes();//返回内容正确状态码
                    // In block mode each accepted block is ACKed inside the loop; the ACK after
                    // the loop is sent only for the single-frame case.
                    if (Arrays.equals(AnswerCode, ack)) {
                        logger.info("[calcMac]:Mac ACK ok.");
                        channel.sendAck();
                    }
                    // Only the final block's reply is kept in recv, and it is checked below for
                    // status and MAC bytes.
                    if (isFinalBlock) {
                        break;
                    }
                }
                sentInBlocks = true;
            } else {
                byte[] temp = new byte[hexValue.length + 8];
                System.arraycopy(initMacHeader, 0, temp, 0, initMacHeader.length);
                temp[3] = 0x03;
                byte[] dataLen = ISOUtils.intToBytes(hexValue.length, 2, true);
                System.arraycopy(dataLen, 0, temp, 4, dataLen.length);
                System.arraycopy(hexValue, 0, temp, 6, hexValue.length);
                temp[6 + hexValue.length] = 0x00;
                temp[6 + hexValue.length + 1] = 0x00;

                recv = channel.executeCommand(cmd, temp, 5000, true);
                sentInBlocks = false;
            }
            // A first reply byte of 0x15 marks a rejected command.
            if (recv == null || recv[0] == 0x15) { // 命令响应错误
                logger.debug("[calcMac]:Mac failure:" + (recv == null ? "null" : ISOUtils.hexString(recv)));
                throw new DeviceRTException(-103, "Calculate mac failure,res=" + ((recv == null) ? "null" : ISOUtils.hexString(recv)));
            }
            if (!sentInBlocks) {
                channel.sendAck();
            }
            //获取返回的状态码
            byte[] ackTemp = new byte[]{recv[0], recv[1]};//备用缓存，用以获取返回状态码
            byte[] asciiAsr = "8D".getBytes();
            if (!Arrays.equals(ackTemp, asciiAsr)) {
                throw new DeviceRTException(-103, "calcaute mac failure,res=" + ((recv == null) ? "null" : ISOUtils.hexString(recv)));
            }
            //返回状态码正确后，获取错误码，用来判断是否处理完
            byte[] AnswerCode = new byte[]{recv[4], recv[5]};
            byte[] ack = "00".getBytes();//正确ACK
            if (!Arrays.equals(AnswerCode, ack)) {
                logger.error("[calcMac]:Mac failure");
                byte[] b = new byte[]{recv[4], recv[5]};
                String str = new String(b);
                String errorInfo;
                if ("02".equals(str)) {
                    errorInfo = "General error";
                } else if ("42".equals(str)) {
                    errorInfo = "bad key usage ";
                } else if ("43".equals(str)) {
                    errorInfo = "bad key index";
                } else if ("45".equals(str)) {
                    errorInfo = "bad data length ";
                } else if ("04".equals(str)) {
                    errorInfo = "Invalid command sequenc";
                } else {
                    errorInfo = "Error";
                }
                logger.error("[calcMac]:errorInfo:" + errorInfo);
                throw new DeviceRTException(-103, "calcaute mac failure: AnswerCode = " + str + "ERROR = " + errorInfo + ",res=" + ((recv == null) ? "null" : ISOUtils.hexString(recv)));
            } else {
                logger.debug("[calcMac]:Mac success");
                byte[] mac = new byte[0];
                // The MAC is whatever follows the 6-byte reply prefix; a reply of 6 bytes or fewer
                // yields an empty MAC.
                if (recv.length > 6) {
                    mac = new byte[recv.length - 6];
                    System.arraycopy(recv, 6, mac, 0, mac.length);
                }
                logger.debug("[calcMac]:" + ISOUtils.hexString(mac));
                return new MacResult(mac, null);
            }


        }
        // Reached only for pad types other than SP10 and SP100_OVERSEAS.
        return null;
    }

}
