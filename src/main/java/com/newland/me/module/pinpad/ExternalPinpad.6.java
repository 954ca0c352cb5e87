package com.newland.me.module.pinpad;

import com.newland.me.SupportMSDAlgorithm;
import com.newland.me.command.pinpad.CalcMacCommand;
import com.newland.me.command.pinpad.PinInputRequest;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDeviceModule;
import java.util.Arrays;

public class ExternalPinpad extends AbstractDeviceModule implements ExternalPinInput {
    private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS;

    private static final int FLAG_OFF = 0;
    private static final int DEFAULT_FLAG = 1;
    private static int defaultKeyIndex = 1;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);
    private static final byte VERSION_BYTE = 0x06;
    private static int sequence = 0;
    public PinpadChannel channel;
    /**
     * 当前正在输入密码的请求
     */
    private PinInputRequest pendingRequest;
    private int calcMode = 0;

    @Override
    public byte[] calcSM3(byte[] data) {
        byte[] input = new byte[2 + 4 + data.length];
        input[0] = 0x1b;
        input[1] = 'w';
        byte[] paraLen = ISOUtils.intToBytes(data.length, 2, true);
        System.arraycopy(paraLen, 0, input, 2, 2);
        System.arraycopy(data, 0, input, 4, data.length);
        byte[] result;
        input[input.length - 2] = (byte) 0x0D;
        input[input.length - 1] = (byte) 0x0A;
        result = channel.sendCommand(null, input, 5 * 1000, true);
        if (result == null) {
            logger.error("");
            return null;
        }
        result = channel.transmit(new byte[]{}, 5 * 1000);
        if (Arrays.equals(new byte[]{result[result.length - 1]}, new byte[]{0x02})) {
            logger.debug("[calcSM3]:成功");
        } else {
            return null;
        }
        result = channel.transmit(new byte[]{}, 5 * 1000);
        int dataLength = (int) result[result.length - 1] & 0XFF;
        logger.debug(dataLength + "");
        byte[] dataLen = PinpadChannel.lengthToBytes(dataLength);
        byte[] commond = new byte[]{(byte) 0xC0, 0x02, 0x00, 0x3C,
                dataLen[0], dataLen[1]};
        result = channel.transmit(commond, 5 * 1000);
        logger.debug("[calcSM3]:结果" + ((result == null) ? "null" : ISOUtils.hexString(result)));
        return result;
    }

    @Override
    @Deprecated
    public byte[] calcMac(MacAlgorithm macAlgorithm, WorkingKey workingKey, byte[] input, int mode) {
        byte[] result;
        if (pinpadType == ExternalPinpadType.PP60) {
            CalcMacCommand op = new CalcMacCommand(macAlgorithm, workingKey, input, mode);
            CalcMacCommand.CalcMacResponse res = (CalcMacCommand.CalcMacResponse) execute(op);
            result = res.getMac();
            return result;
        } else if (pinpadType == ExternalPinpadType.SP10) {
            if (macAlgorithm == MacAlgorithm.MAC_9606 || macAlgorithm == MacAlgorithm.MAC_CBC || calcMode == 1 || macAlgorithm == MacAlgorithm.MAC_ECB) {
                result = calcMac2(49, mode, input, macAlgorithm);
                logger.debug("[calcMac]:macAlgorithm:" + macAlgorithm + ";mac:" + (result == null ? null : ISOUtils.hexString(result)));
                return result;
            }
            int alg;
            int rule;
            byte[] version = channel.getVersion().getBytes();
            logger.debug("[calcMac]:" + "version= " + ((version == null) ? null : ISOUtils.hexString(version)));
            switch (macAlgorithm) {
                case MAC_X99:
                    alg = 0;
                    rule = 49;
                    break;
                case MAC_X919:
                    if ("".compareTo(ISOUtils.hexString(version)) > 0) {
                        alg = 2;
                        rule = 49;
                    } else {
                        alg = 3;
                        rule = 49;
                    }
                    break;
                case MAC_X919_3DES:
                    alg = 2;
                    rule = 49;
                    break;
                case SM4:
                    alg = 0;
                    rule = 50;
                    break;
                case SM4_UNIONPAY:
                    alg = 1;
                    rule = 50;
                    break;
                default:
                    alg = 1;
                    rule = 49;
                    break;
            }
            logger.debug("[calcMac]:" + "macType:" + alg + ";desMode:" + rule);
            if (version != null && "".compareTo(ISOUtils.hexString(version)) <= 0 && input.length < 1000) {
                result = calcMac3((byte) alg, rule, mode, defaultKeyIndex, input);
                logger.debug("[calcMac]:" + "new version cal mac Result:" + ((result == null) ? null : ISOUtils.hexString(result)));
                return result;
            }
            if (version != null && "".compareTo(ISOUtils.hexString(version)) > 0 && macAlgorithm == MacAlgorithm.MAC_X919) {
                result = calcMac2(rule, mode, input, macAlgorithm);
                logger.debug("[calcMac]:macAlgorithm:" + macAlgorithm + ";mac:" + (result == null ? null : ISOUtils.hexString(result)));
                return result;
            }
            if (input.length <= 240) {
                return calcMac3((byte) alg, rule, mode, defaultKeyIndex, input);
            }
            byte[] inputData = new byte[240];
            System.arraycopy(input, 0, inputData, 0, 240);
            byte[] macResult = calcMac3((byte) alg, rule, mode, defaultKeyIndex, inputData);

            if (macResult != null && macResult.length > 0) {
                int count = ((input.length - 240) / 240);
                int remainderCount = ((input.length - 240) % 240);
                logger.debug("[calcMac]:" + "count:" + count + ";" + "remainderCount:" + remainderCount);
                for (int i = 0; i < count; i++) {
                    byte[] macResultByte = new byte[macResult.length];
                    System.arraycopy(input, 240 * (i + 1), macResultByte, 0, macResult.length);
                    macResultByte = channel.xor(macResult, macResultByte);
                    System.arraycopy(macResultByte, 0, inputData, 0, macResultByte.length);
                    System.arraycopy(input, 240 * (i + 1) + macResultByte.length, inputData, macResultByte.length, 240 - macResultByte.length);
                    logger.debug("[calcMac]:" + "i:" + i + ";" + "macResult:" + ((macResultByte == null) ? null : ISOUtils.hexString(macResultByte)));
                    logger.debug("[calcMac]:" + "i:" + i + ";" + "inputData:" + ISOUtils.hexString(inputData));
                    macResult = calcMac3((byte) alg, rule, mode, defaultKeyIndex, inputData);
                    if (macResult == null || macResult.length <= 0) {
                        logger.error("[calcMac]:" + "i:" + i + "---cal mac return null");
                        return null;
                    }
                }
                byte[] newinputData;
                if (remainderCount > 0 && remainderCount <= macResult.length) {
                    newinputData = new byte[macResult.length];
                    System.arraycopy(input, input.length - remainderCount, newinputData, 0, remainderCount);
                    newinputData = channel.xor(macResult, newinputData);
                    logger.debug("[calcMac]:" + "last inputdata:" + ((newinputData == null) ? null : ISOUtils.hexString(newinputData)));
                    macResult = calcMac3((byte) alg, rule, mode, defaultKeyIndex, newinputData);
                } else if (remainderCount > macResult.length) {
                    newinputData = new byte[remainderCount];
                    byte[] xorData = new byte[macResult.length];
                    System.arraycopy(input, input.length - remainderCount, xorData, 0, macResult.length);
                    logger.debug("xorData:" + ISOUtils.hexString(xorData));
                    byte[] macResultByte = channel.xor(macResult, xorData);
                    System.arraycopy(macResultByte, 0, newinputData, 0, macResultByte.length);
                    logger.debug("[calcMac]:" + "input.length-remainderCount-macResult.length" + (input.length - remainderCount - macResultByte.length));
                    System.arraycopy(input, input.length - remainderCount + macResultByte.length, newinputData, macResultByte.length, remainderCount - macResultByte.length);
                    logger.debug("[calcMac]:" + "remainderCount>macResult.length  last inputdata:" + ISOUtils.hexString(newinputData));
                    macResult = calcMac3((byte) alg, rule, mode, defaultKeyIndex, newinputData);
                }
                logger.debug("[calcMac]:" + "final macResult:" + ((macResult == null) ? null : ISOUtils.hexString(macResult)));
                return macResult;
            } else {
                logger.error("[calcMac]:cal mac return null");
                return null;
            }
        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            String data = channel.desDecrypt(input) == null ? null : ISOUtils.hexString(channel.desDecrypt(input));
            logger.debug("[calcMac]:mac计算的数据长度为：" + (data == null ? "null" : String.valueOf(data.length() / 2)));
            byte[] calcMacData = ISOUtils.hex2byte(data);
            byte[] command = ISOUtils.hex2byte("38" + "43");
            byte[] sends = new byte[calcMacData.length + 8];
            sends[0] = (byte) workingKey.getIndex();
            sends[1] = 0x00;
            switch (macAlgorithm) {
                case MAC_X99:
                    sends[2] = 0x00;
                    break;
                case MAC_X919:
                    sends[2] = 0x01;
                    break;
                case MAC_ECB:
                    sends[2] = 0x02;
                    break;
                case MAC_9606:
                    sends[2] = 0x03;
                    break;
                default:
                    throw new UnsupportedOperationException("The overseas  of sp100 does not support this macAlgorithm");
            }
            if (calcMacData != null && calcMacData.length > 1024) {
                boolean first = true;
                byte[] paddingData = calcMacData;
                byte[] secondPadding;
                do {
                    if (first) {
                        secondPadding = new byte[1024];
                        System.arraycopy(paddingData, 0, secondPadding, 0, 1024);
                        byte[] paddingLast = new byte[paddingData.length - 1024];
                        System.arraycopy(paddingData, 1024, paddingLast, 0, paddingLast.length);
                        paddingData = paddingLast;
                        //发送第一包
                        sends[3] = (byte) 0x00;
                        byte[] commondLengh = ISOUtils.intToBytes(calcMacData.length, 2, true);
                        System.arraycopy(commondLengh, 0, sends, 4, commondLengh.length);
                        System.arraycopy(calcMacData, 0, sends, 6, calcMacData.length);
                        sends[6 + calcMacData.length] = (byte) 0x00;
                        sends[7 + calcMacData.length] = (byte) 0x00;
                        first = false;
                    } else if (paddingData.length > 1024) {
                        secondPadding = new byte[1024];
                        System.arraycopy(paddingData, 0, secondPadding, 0, 1024);
                        //再次填充一包数据
                        byte[] paddingLast = new byte[paddingData.length - 1024];
                        System.arraycopy(paddingData, 1024, paddingLast, 0, paddingLast.length);
                        paddingData = paddingLast;
                        //发送中间包
                        sends[3] = (byte) 0x01;
                        byte[] commondLengh = ISOUtils.intToBytes(calcMacData.length, 2, true);
                        System.arraycopy(commondLengh, 0, sends, 4, commondLengh.length);
                        System.arraycopy(calcMacData, 0, sends, 6, calcMacData.length);
                        sends[6 + calcMacData.length] = (byte) 0x00;
                        sends[7 + calcMacData.length] = (byte) 0x00;
                    } else {
                        sends[3] = (byte) 0x02;
                        byte[] commondLengh = ISOUtils.intToBytes(calcMacData.length, 2, true);
                        System.arraycopy(commondLengh, 0, sends, 4, commondLengh.length);
                        System.arraycopy(calcMacData, 0, sends, 6, calcMacData.length);
                        sends[6 + calcMacData.length] = (byte) 0x00;
                        sends[7 + calcMacData.length] = (byte) 0x00;
                        paddingData = new byte[0];
                    }
                    result = channel.sendCommand(command, sends, 5 * 1000, true);
                } while (paddingData.length > 0);
            } else {
                sends[3] = (byte) 0x03;
                byte[] commondLengh = ISOUtils.intToBytes(calcMacData.length, 2, true);
                System.arraycopy(commondLengh, 0, sends, 4, commondLengh.length);
                System.arraycopy(calcMacData, 0, sends, 6, calcMacData.length);
                sends[6 + calcMacData.length] = (byte) 0x00;
                sends[7 + calcMacData.length] = (byte) 0x00;
                result = channel.sendCommand(command, sends, 5 * 1000, true);
            }
            if (result == null || result[0] == (byte)0x15) {
                logger.debug("" + (result == null ? "null" : ISOUtils.hexString(result)));
                throw new DeviceRTException(-103, "calcaute mac failed,res=" + (result == null ? "null" : ISOUtils.hexString(result)));
            }
            logger.debug("" + (result == null ? "null" : ISOUtils.hexString(result)));
            channel.reset();
            if (!Arrays.equals(new byte[]{result[0], result[1]}, ISOUtils.hex2byte("38" + "44"))) {
                throw new DeviceRTException(-103, "calcaute mac failed,res=" + (result == null ? "null" : ISOUtils.hexString(result)));
            }
            if (Arrays.equals(new byte[]{result[4], result[5]}, ISOUtils.hex2byte("30" + "30"))) {
                logger.debug("");
                byte[] macData = new byte[8];
                if (result.length > 6) {
                    System.arraycopy(result, 6, macData, 0, 8);
                }
                return macData;
            } else {
                logger.error("");
                byte[] answerCode = new byte[]{result[4], result[5]};
                String ansnwerCodeStr = new String(answerCode);
                String errorStr;
                if ("02".equals(ansnwerCodeStr)) {
                    errorStr = "General error";
                } else if ("42".equals(ansnwerCodeStr)) {
                    errorStr = "bad key usage ";
                } else if ("43".equals(ansnwerCodeStr)) {
                    errorStr = "bad key index";
                } else if ("45".equals(ansnwerCodeStr)) {
                    errorStr = "bad data length ";
                } else if ("04".equals(ansnwerCodeStr)) {
                    errorStr = "Invalid command sequenc";
                } else {
                    errorStr = "Error";
                }
                throw new DeviceRTException(-103, "calcaute mac failed: " + "AnswerCode = " + ansnwerCodeStr + "ERROR = " + errorStr + ",res=" + (
                        result == null ? "null" : ISOUtils.hexString(result)));
            }
        }
        throw new UnsupportedOperationException("Unsupport this Operation");
    }

    @Override
    public byte[] calculateTrackData(WorkingKey workingKey, byte[] inputData, int mode, MSDAlgorithm macAlgorithm) {
        if (pinpadType == ExternalPinpadType.SP10) {
            byte[] encTrackData = null;
            if (!(mode >= 0 && mode <= 167)) {
                logger.error("[calculateTrackData]:参数错误，主密钥索引不在0-167范围内");
                throw new DeviceInvokeException("主密钥索引不在0-167");
            }
            if (inputData == null || inputData.length == 0) {
                return null;
            }
            // 获取2磁道策信息
            String trackData2 = new String(inputData);
            logger.debug("[calculateTrackData]:磁道数据长度：" + trackData2.length());
            //长度为磁道数据的一半加1（防止出现单数）
            int length = (trackData2.length() + 1) / 2;
            int end = (length - 1) * 2;
            int start = (length - 9) * 2;
            logger.debug("[calculateTrackData]:" + "length:" + length + ",start:" + start + ", end:" + end);
            if (start <= 0) {
                logger.debug("[calculateTrackData]:encryptTrackData length error:" + trackData2.length());
                return null;
            }
            if (macAlgorithm == SupportMSDAlgorithm.getMSDAlgorithm("BY_UNIONPAY_MODEL")) {
                //对TDB AC TC 参加计算
                String tdb = trackData2.substring(start, end);
                // 内部对称算法解密
                String src = channel.desDecrypt(ISOUtils.hex2byte(tdb)) == null ? null : ISOUtils.hexString(channel.desDecrypt(ISOUtils.hex2byte(tdb)));
                String calTrackData = "";
                logger.debug("[calculateTrackData]:TDB:" + tdb);
                for (int i = 0; i < (src.length() / 16); i++) {
                    byte[] encrypted = desEncrypt(49, mode, sequence, ISOUtils.hex2byte(tdb.substring(i * 16, (i + 1) * 16)));
                    logger.debug("[calculateTrackData]:calTrackData:" + encrypted);
                    calTrackData += ISOUtils.hexString(encrypted);
                }
                logger.debug("[calculateTrackData]:result:" + calTrackData);
                encTrackData = ISOUtils.hex2byte(calTrackData);
                logger.debug("[calculateTrackData]:最终获得des计算的结果：" + (encTrackData == null ? "null" : ISOUtils.hexString(encTrackData)));
            } else if (macAlgorithm.getKeyManageType() == KeyManageType.SM4) {
                //对TDB AC TC 参加计算
                String tdb = trackData2.substring(start, end);
                String src = channel.sm4Decrypt(ISOUtils.hex2byte(tdb)) == null ? null : ISOUtils.hexString(channel.sm4Decrypt(ISOUtils.hex2byte(tdb)));
                String calTrackData = "";
                logger.debug("[calculateTrackData]:TDB:" + tdb);
                for (int i = 0; i < (src.length() / 32); i++) {
                    byte[] encrypted = desEncrypt(50, mode, sequence, ISOUtils.hex2byte(src.substring(i * 32, (i + 1) * 32)));
                    logger.debug("[calculateTrackData]:calTrackData:" + encrypted);
                    calTrackData += ISOUtils.hexString(encrypted);
                }
                logger.debug("[calculateTrackData]:result:" + calTrackData);
                encTrackData = ISOUtils.hex2byte(calTrackData);
                logger.debug("[calculateTrackData]:最终获得des计算的结果：" + (encTrackData == null ? "null" : ISOUtils.hexString(encTrackData)));
            } else {
                throw new UnsupportedOperationException("不支持该算法");
            }

            String encTrackDataStr = encTrackData == null ? "null" : ISOUtils.hexString(encTrackData);
            if (encTrackDataStr.length() == 0 || encTrackDataStr == null) {
                return null;
            }
            String resultTrackeData = trackData2.substring(0, start) + encTrackDataStr + trackData2.substring(end);
            logger.debug("[calculateTrackData]:ENC_TDB :" + encTrackDataStr);
            return resultTrackeData.getBytes();
        }
        return null;
    }


    @Override
    public void cancelPinInput() {
        if (pinpadType == ExternalPinpadType.PP60) {
            if (pendingRequest != null) {
                PinInputRequest r = pendingRequest;
                pendingRequest = null;
                r.cancel();
            }
        } else if (pinpadType == ExternalPinpadType.SP10) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    channel.cancelInput();
                }
            }).start();
        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] commond = ISOUtils.hex2byte("33" + "38");
            byte[] result = channel.sendCommand(commond, null, 5 * 1000, false);
            logger.debug("" + (result == null ? "null" : ISOUtils.hexString(result)));
        }
    }


    private class StatusInfo {
        private String text;
        private int code;

        public StatusInfo(String text, int code) {
            this.text = text;
            this.code = code;
        }

        public String getText() {
            return text;
        }

        public int getCode() {
            return code;
        }
    }

}
