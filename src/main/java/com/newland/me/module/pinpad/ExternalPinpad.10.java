package com.newland.me.module.pinpad;
import com.newland.me.command.pinpad.EncryptRequest;
import com.newland.me.command.pinpad.TransmissionRequest;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.ExtTransResult;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.TusnData;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractModule;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class ExternalPinpad extends AbstractModule implements ExternalPinInput {

    private static final byte REQUEST_HEADER_LENGTH = 6;
    private static final int DEFAULT_RETRY = 1;
    private static int sequence = 0;
    private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);
    private int pinInputMode = 49;
    public PinpadChannel channel;

    @Override
    @Deprecated
    public byte[] encrypt(WorkingKey workingKey, EncryptType encryptType, byte[] data, byte[] seed, int encryptSchedule) {
        if (pinpadType == ExternalPinpadType.PP60) {
            byte[] encryptData = null;
            EncryptRequest encryptRequest = new EncryptRequest(workingKey, encryptType, data, seed, encryptSchedule);
            encryptData = ((EncryptRequest.Response) execute(encryptRequest)).getEncryptData();
            return encryptData;
        }
        if (pinpadType == ExternalPinpadType.SP10) {

            if (encryptSchedule >= 0 && encryptSchedule <= 167) {
                byte[] encryptData = null;
                String plainText = channel.padData(data) == null ? null : ISOUtils.hexString(channel.padData(data));
                if (plainText != null) {
                    if (encryptType == EncryptType.ENCRYPT_CBC) {
                        String encrypt = "";
                        byte[] result = null;
                        byte[] plain = null;
                        for (int i = 0; i < plainText.length() / 16; i++) {
                            plain = ISOUtils.hex2byte(plainText.substring(i * 16, (i + 1) * 16));
                            for (int j = 0; j < 8; j++) {
                                plain[j] = (byte) (plain[j] ^ seed[j]);
                            }
                            result = desEncrypt(pinInputMode, encryptSchedule, sequence, plain);

                            encrypt += ISOUtils.hexString(result);
                            seed = result;
                        }
                        if (encrypt != null && encrypt != "") {
                            encryptData = ISOUtils.hex2byte(encrypt);
                        }
                        return encryptData;
                    } else if (encryptType == EncryptType.ENCRYPT_ECB) {
                        String encrypt = "";
                        byte[] result = null;
                        byte[] plain = null;
                        for (int i = 0; i < plainText.length() / 16; i++) {
                            plain = ISOUtils.hex2byte(plainText.substring(i * 16, (i + 1) * 16));
                            result = desEncrypt(pinInputMode, encryptSchedule, sequence, plain);
                            encrypt += ISOUtils.hexString(result);
                        }
                        if (encrypt != null && encrypt != "") {
                            encryptData = ISOUtils.hex2byte(encrypt);
                        }
                        return encryptData;
                    } else {
                        throw new UnsupportedOperationException("不支持该加密方式，只支持ECB以及CBC");
                    }

                }
            } else {
                logger.error("[encrypt]:参数错误，主密钥索引不在0-167范围内");
                throw new DeviceInvokeException("主密钥索引不在0-167");
            }
        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] encryptData = null;
            String plainText = channel.padData(data) == null ? null : ISOUtils.hexString(channel.padData(data));

            logger.debug(plainText + "");
            byte[] a = ISOUtils.hex2byte(plainText);
            byte[] reqData = encryptType == EncryptType.ENCRYPT_CBC ? new byte[a.length + 6 + seed.length] : new byte[a.length + 6];
            reqData[0] = (byte) workingKey.getIndex();
            if (encryptType == EncryptType.ENCRYPT_ECB) {
                reqData[1] = 0x02;
            } else {
                reqData[1] = 0x01;
            }
            byte[] dataLen = ISOUtils.intToBytes(a.length, 2, true);
            System.arraycopy(dataLen, 0, reqData, 2, dataLen.length);
            System.arraycopy(a, 0, reqData, 4, a.length);
            reqData[a.length + 4] = 0x00;
            reqData[a.length + 5] = 0x00;
            if (encryptType == EncryptType.ENCRYPT_CBC) {
                System.arraycopy(seed, 0, reqData, a.length + 6, seed.length);
            }
            byte[] result = channel.sendCommand(new byte[]{'8', '0'}, reqData, 5000, true);
            if (result == null || result[0] == 0x15) {
                logger.debug(result == null ? "null" : ISOUtils.hexString(result) + "");
                throw new DeviceRTException(-103, "Encrypt data failed,res=" + (result != null ? ISOUtils.hexString(result) : "null"));
            }
            logger.debug(result == null ? "null" : ISOUtils.hexString(result) + "");
            channel.accessModuleEnd();
            if (!Arrays.equals(new byte[]{result[0], result[1]}, new byte[]{})) {
                throw new DeviceRTException(-103, "Encrypt data failed,res=" + (result != null ? ISOUtils.hexString(result) : "null"));
            }
            if (!Arrays.equals(new byte[]{result[4], result[5]}, new byte[]{'0', '0'})) {
                logger.error("");
                String errormsg = null;
                String rspCode = new String(new byte[]{result[4], result[5]});
                if ("02".equals(rspCode)) {
                    errormsg = "General error";
                } else if ("42".equals(rspCode)) {
                    errormsg = "bad key tag";
                } else if ("43".equals(rspCode)) {
                    errormsg = "bad key index";
                } else if ("45".equals(rspCode)) {
                    errormsg = "bad data length ";
                } else {
                    errormsg = "Error";
                }
                throw new DeviceRTException(-103, "Encrypt data failed: AnswerCode = " + rspCode + "ERROR = " + errormsg + ",res=" + (result != null ? ISOUtils.hexString(result) : "null"));
            } else {
                logger.debug("[encrypt]:数据加密失成功");
            }
        }


        return null;
    }

    @Override
    @Deprecated
    public ExtTransResult extKeyboardUnvTransmission(int maxOutLen,int timeout, TimeUnit timeUnit, byte[] transData) {
        if (pinpadType == ExternalPinpadType.PP60) {
            ExtTransResult result = null;
            long millis = timeUnit.toMillis(timeout);
            TransmissionRequest request = new TransmissionRequest(maxOutLen, (int) millis, transData);
            TransmissionRequest.Response response = (TransmissionRequest.Response) execute(request, millis + 3000L, TimeUnit.MILLISECONDS);
            if (response == null) {
                return null;
            }
            result = new ExtTransResult(response.getCode(), response.getData());
            return result;
        } else if (pinpadType == ExternalPinpadType.SP10) {
            throw new UnsupportedOperationException("");
        }
        return null;
    }


    @Override
    public boolean genKeyPair(int index, int moudleType, int keyUseType, int keyInfoLen, int chanId) {
        byte[] reqData = new byte[10];
        reqData[0] = 0x1B;
        reqData[1] = 't';
        reqData[2] = (byte) index;
        reqData[3] = (byte) moudleType;
        reqData[4] = (byte) keyUseType;
        byte[] lenByte = ISOUtils.intToBytes(keyInfoLen, 2, true);
        System.arraycopy(lenByte, 0, reqData, 5, 2);
        reqData[7] = (byte) chanId;
        reqData[8] = 0x0D;
        reqData[9] = 0x0A;
        byte[] result = null;
        result = channel.sendCommand(null, reqData, 5000, true);
        if (result == null) {
            logger.error("");
            return false;
        }

        result = channel.exchange(new byte[]{}, 5000);
        if (Arrays.equals(new byte[]{result[result.length - 1]}, new byte[]{(byte) 0xAA})) {
            logger.debug("[genKeyPair]:genKeyPair 成功");
        } else {
            return false;
        }

        return true;
    }

    @Override
    public byte[] getDukptKsn(int keyIndex) {
        logger.debug(keyIndex + "");
        if (pinpadType == ExternalPinpadType.SP10) {
            throw new UnsupportedOperationException("Don't support this method");
        } else {
            try {
                byte[] tag = new byte[]{'3', '4'};
                byte[] data = new byte[]{(byte) keyIndex};
                byte[] result = channel.sendCommand(tag, data, 5000, true);
                logger.debug("" + (result == null ? null : ISOUtils.hexString(result)));
                if (result == null || result[0] == 0x15) {
                    throw new DeviceRTException(-103, "getDukptKsn failure,res=" + (result == null ? "null" : ISOUtils.hexString(result)));
                }
                channel.accessModuleEnd();
                if(Arrays.equals(new byte[]{result[0],result[1]},new byte[]{'3','5'})){
                    if(Arrays.equals(new byte[]{result[3],result[4]},new byte[]{'0','0'})){
                        byte[] ksnByte = new byte[10];
                        System.arraycopy(result,5,ksnByte,0,10);
                        logger.debug(ISOUtils.hexString(ksnByte) + "");
                        return ksnByte;
                    }else{
                        logger.error("[getDukptKsn]:error code:"+ISOUtils.hexString(new byte[]{result[3],result[4]}));
                    }
                }else{
                        logger.error("[getDukptKsn]:message type error-------");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public byte[] getPubKey(int moudleType, int keyIndex, int keyUseType) {

        byte[] reqData = new byte[7];
        reqData[0] = 0x1B;
        reqData[1] = 'u';
        reqData[2] = (byte) moudleType;
        reqData[3] = (byte) keyIndex;
        reqData[4] = (byte) keyUseType;

        reqData[5] = 0x0D;
        reqData[6] = 0x0A;
        byte[] result = null;
        result = channel.sendCommand(null, reqData, 5000, true);
        if (result == null) {
            logger.error("");
            return null;
        }

        result = channel.exchange(new byte[]{}, 5000);
        if (Arrays.equals(new byte[]{result[result.length - 1]}, new byte[]{0x02})) {
            logger.debug("[getPubKey]:成功");
        } else {
            return null;
        }
        result = channel.exchange(new byte[]{}, 5000);
        int rspPubKeyCodeLen = result[result.length - 1] & 0xff;
        logger.debug("[getPubKey]:长度：" + rspPubKeyCodeLen);
        byte[] len = PinpadChannel.lengthToBytes(rspPubKeyCodeLen);
        byte[] data = new byte[]{(byte) 0xC0, 0x02, 0x00, 0x3C, len[0], len[1]};
        result = channel.exchange(data, 5000);

        logger.debug("[getPubKey]:结果" + (result == null ? "null" : ISOUtils.hexString(result)));

        byte[] pubKey = new byte[rspPubKeyCodeLen];

        System.arraycopy(result, result.length - rspPubKeyCodeLen, pubKey, 0, rspPubKeyCodeLen);
        return pubKey;
    }

    @Override
    public String getSn() {
        String sn = "";
        try {

            if (pinpadType == ExternalPinpadType.SP10) {
                byte[] reqData = new byte[]{};
                byte[] result = null;
                result = channel.sendCommand(null, reqData, 5000, true);
                logger.debug("[getSn]:" + (result == null ? null : ISOUtils.hexString(result) + ""));
                if (result == null) {
                    logger.error("");
                    return sn;
                }
                result = channel.exchange(new byte[]{}, 5000);
                logger.debug("" + ISOUtils.hexString(result));
                if (Arrays.equals(new byte[]{result[result.length - 1]}, new byte[]{0x02})) {
                    byte[] rspGetSnCodeLen = channel.exchange(new byte[]{}, 5000);
                    logger.debug("[getSn]:rspGetSnCodeLen:" + (result == null ? null : ISOUtils.hexString(rspGetSnCodeLen) + ""));
                    int snLen = (int) (rspGetSnCodeLen[rspGetSnCodeLen.length - 1] & 0xFF);
                    logger.debug(snLen + "");
                    byte[] len = PinpadChannel.lengthToBytes(snLen);
                    byte[] data = new byte[]{(byte) 0xC0, 0x02, 0x00, 0x0A, len[0], len[1]};
                    byte[] data1 = channel.exchange(data, 5000);
                    logger.debug("" + (data1 != null ? ISOUtils.hexString(data1) : "null"));
                    byte[] realSnAscii = new byte[snLen];
                    System.arraycopy(data1, data1.length - snLen, realSnAscii, 0, snLen);
                    logger.debug(ISOUtils.hexString(realSnAscii) + "");
                    byte[] finalSn = asciiToNibbles(realSnAscii, snLen);
                    logger.debug("[getSn]:finalSn:" + (finalSn == null ? null : ISOUtils.hexString(finalSn)));
                    sn = finalSn != null ? new String(finalSn, "") : "";
                } else {
                    logger.error("[getSn]:返回格式不对，不是02结尾");
                    return "";
                }


            } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
                byte[] tag = new byte[]{'6', '4'};
                byte[] result = channel.sendCommand(tag, null, 5000, true);
                if (result == null || result[0] == 0x15) {
                    logger.error("" + (result == null ? "null" : ISOUtils.hexString(result)));

                    throw new DeviceRTException(-103, "Encrypt data failed,res=" + (result != null ? ISOUtils.hexString(result) : "null"));
                }
                logger.debug("" + (result != null ? ISOUtils.hexString(result) : "null"));
                channel.accessModuleEnd();
                if (Arrays.equals(new byte[]{result[0], result[1]}, new byte[]{})) {
                    byte[] snByte = new byte[16];
                    System.arraycopy(result, 3, snByte, 0, 16);
                    logger.debug(ISOUtils.hexString(snByte) + "");
                    return new String(snByte, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sn;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.EXTERNAL_PININPUT;
    }


    @Override
    public TusnData getTusnData(String random) {
        try {
            logger.debug("[getTusnData] random: " + random);
            String pinpadDeviceVersion = channel.readVersion();
            logger.debug("version: " + pinpadDeviceVersion);
            if (pinpadDeviceVersion != null &&
                    (pinpadDeviceVersion.startsWith("") || pinpadDeviceVersion.startsWith("")
                            || pinpadDeviceVersion.startsWith("") || pinpadDeviceVersion.startsWith(""))) {
                byte[] cmdTag = {'6', '6'};
                byte[] respData = channel.sendCommand(cmdTag, null, 2 * 1000, true);
                logger.debug("[getTusnData] respCode: " + (respData == null ? null : ISOUtils.hexString(respData)));
                if (respData == null || respData[0] == 0x15) {
                    throw new DeviceRTException(-103,
                            "getTusnData failure, res=" + (respData == null ? "null" : ISOUtils.hexString(respData)));
                }
                channel.accessModuleEnd();
                //接收报文
                if (Arrays.equals(new byte[]{respData[0], respData[1]}, new byte[]{'6', '7'})) {
                    if (Arrays.equals(new byte[]{respData[3], respData[4]}, new byte[]{'0', '0'})) {
                        //返回的tusn原长度:
                        int tusnLen = respData[5];
                        byte[] tusnBytes = new byte[tusnLen];
                        System.arraycopy(respData, 6, tusnBytes, 0, tusnLen);
                        String tusn = new String(tusnBytes);
                        logger.debug("[getTusnData] tusn:" + tusn);
                        //拼接上输入的随机数
                        byte[] dataTmp = new byte[32];
                        byte[] bs;
                        if (random != null) {
                            bs = (tusn + random).getBytes("");
                        } else {
                            bs = tusn.getBytes("");
                        }

                        System.arraycopy(bs, 0, dataTmp, 0, bs.length);
                        //每位左对齐异或
                        byte[] data0 = new byte[16];
                        for (int i = 0; i < 16; i++) {
                            data0[i] = (byte) (dataTmp[i] ^ dataTmp[i + 16]);
                        }
                        byte[] data2 = ISOUtils.hexString(data0).getBytes();
                        byte[] seedByte = new byte[16];
                        System.arraycopy(data2, 0, seedByte, 0, 16);
                        byte[] oneEncryptData = null;
                        try {
                            oneEncryptData = this.encryptSm4Data(0xFF, seedByte, null, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TusnData tusnData = new TusnData("02", tusn, null);
                            return tusnData;
                        }
                        //密文与原数据再次异或
                        Arrays.fill(data0, (byte) 0x00);
                        for (int i = 0; i < 16; i++) {
                            data0[i] = (byte) (oneEncryptData[i] ^ data2[i + 16]);
                        }
                        //清空密文
                        Arrays.fill(oneEncryptData, (byte) 0x00);
                        //加密16位，取8位
                        oneEncryptData = this.encryptSm4Data(0xFF, data0, null, true);

                        String encryptData = ISOUtils.hexString(oneEncryptData).substring(0, 8);
                        logger.debug("[getTusnData] encryptData: " + encryptData);
                        TusnData tusnData = new TusnData("02", tusn, encryptData);
                        return tusnData;
                    } else {
                        logger.error("[getTusnData] error code:" + ISOUtils.hexString(new byte[]{respData[3], respData[4]}));
                    }
                } else {
                    logger.error("[getTusnData] message type error-------");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    public byte[] getVersion() {
        logger.debug("[getVersion]");
        byte[] versionByte = channel.readVersion().getBytes();
        logger.info("[getVersion]:" + new String(versionByte));
        return versionByte;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }


    @Override
    public boolean ksnIncrease(int keyIndex) {
        logger.debug("[ksnIncrease]:dukptKeyIndex:" + keyIndex);
        if (pinpadType == ExternalPinpadType.SP10) {
            throw new UnsupportedOperationException("Don't support this method");
        } else {

            try {
                byte[] tag = new byte[]{'7', 'g'};
                byte[] data = new byte[]{(byte) keyIndex};

                byte[] result = channel.sendCommand(tag, data, 5000, true);

                logger.debug("[ksnIncrease]:rspCode:" + (result == null ? null : ISOUtils.hexString(result)));
                if (result == null || result[0] == 0x15) {
                    throw new DeviceRTException(-103, "ksnIncrease failure,res=" + (result == null ? "null" : ISOUtils.hexString(result)));
                }
                channel.accessModuleEnd();
                if (Arrays.equals(new byte[]{result[0], result[1]}, new byte[]{'7', 'h'})) {
                    if (Arrays.equals(new byte[]{result[3], result[4]}, new byte[]{'0', '0'})) {
                        return true;
                    } else {
                        logger.error("[ksnIncrease]:error code:" + ISOUtils.hexString(new byte[]{result[3], result[4]}));
                    }
                } else {
                    logger.error("[ksnIncrease]:message type error-------");
                }
            } catch (Exception e) {
                e.printStackTrace();


            }
        }
        return false;
    }
}
