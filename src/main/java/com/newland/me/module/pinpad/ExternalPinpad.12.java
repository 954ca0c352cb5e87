package com.newland.me.module.pinpad;
import android.os.Build;
import com.newland.me.command.pinpad.SerialPortConfig;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.BaudrateType;
import com.newland.mtype.module.common.externalPin.DataBitType;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.externalPin.OddEvenCheckType;
import com.newland.mtype.module.common.pin.StopBitType;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDeviceModule;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ExternalPinpad extends AbstractDeviceModule implements
        ExternalPinInput {

    private static final byte ACK_BYTE = 0x06;
    private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS;
    private DeviceLogger logger = DeviceLoggerFactory
            .getLogger(ExternalPinpad.class);
    private int keyIndex = -1;
    private int cachedArg2 = -1;
    private int activeKeyIndex;
    private int keyUsage = -1;
    private WorkingKeyType workingKeyType = null;
    private int calcMode = 0;
    private boolean restructureCommand = true;// 组合命令
    public PinpadChannel channel;
    private static final int DEFAULT_FLAG = 1;

    @Override
    public boolean loadRSA(int keyIndex, int bit, byte[] modulus,
                           byte[] exponent) {
        byte keyIndexByte = (byte) keyIndex;
        byte[] keyLength = ISOUtils.intToBytes(bit, 2, true);
        logger.debug("[loadRSA]:keyLength:"
                + (keyLength == null ? null : ISOUtils.hexString(keyLength)));
        byte[] moduleLen = ISOUtils.intToBytes(modulus.length, 2, true);
        logger.debug("[loadRSA]:moduleLen:"
                + (moduleLen == null ? null : ISOUtils.hexString(moduleLen)));
        byte[] exponentLen = ISOUtils
                .intToBytes(exponent.length, 2, true);
        logger.debug("[loadRSA]:exponentLen:"
                + (exponentLen == null ? null : ISOUtils.hexString(exponentLen)));
        if (pinpadType == ExternalPinpadType.SP10) {// 海外
            try {
                byte[] sendData = new byte[9 + modulus.length
                        + exponent.length + 6];
                sendData[0] = (byte) 0x1B;
                sendData[1] = 0x67;
                sendData[2] = keyIndexByte;
                System.arraycopy(keyLength, 0, sendData, 3, 2);
                System.arraycopy(moduleLen, 0, sendData, 5, 2);
                logger.debug("[loadRSA]:sendData:"
                        + ISOUtils.hexString(sendData));
                System.arraycopy(modulus, 0, sendData, 7, modulus.length);
                logger.debug("[loadRSA]:sendData:"
                        + ISOUtils.hexString(sendData));
                System.arraycopy(exponentLen, 0, sendData,
                        7 + modulus.length, 2);
                logger.debug("[loadRSA]:sendData:"
                        + ISOUtils.hexString(sendData));
                System.arraycopy(exponent, 0, sendData, 9 + modulus.length,
                        exponent.length);
                logger.debug("[loadRSA]:sendData:"
                        + ISOUtils.hexString(sendData));
                System.arraycopy(new byte[]{(byte) 0x00, (byte) 0x00,
                                (byte) 0x00, (byte) 0x00}, 0, sendData, 9 + modulus.length
                        + exponent.length, 4);
                byte[] rcmTypeL = new byte[]{};
                System.arraycopy(rcmTypeL, 0, sendData, 9 + modulus.length
                        + exponent.length + 4, 2);

                logger.debug("[loadRSA]:sendData:"
                        + ISOUtils.hexString(sendData));
                byte[] respFor1st = channel.transceive(null, sendData, 5000, true);
                if (null == respFor1st) {
                    logger.error("[loadRSA]:oversea sp100 loadRSA()---Serial port communication failure");
                    return false;
                }

                // receive
                byte[] receiveRsp = new byte[]{};
                receiveRsp = channel.receive(receiveRsp, 5000);
                byte l = receiveRsp[receiveRsp.length - 1];// the last byte
                byte[] receiveData = new byte[]{l};
                if (Arrays.equals(receiveData, new byte[]{(byte) 0xaa})) {
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {

            byte[] msgCodeResultSP10 = new byte[]{0x37, 0x69};
            byte[] reqData = new byte[1 + 4 + modulus.length + exponent.length
                    + 4 + 2];

            reqData[0] = keyIndexByte;
            System.arraycopy(keyLength, 0, reqData, 1, 2);
            System.arraycopy(moduleLen, 0, reqData, 3, 2);

            logger.debug("[loadRSA]:reqData:" + ISOUtils.hexString(reqData));
            System.arraycopy(modulus, 0, reqData, 5, modulus.length);
            logger.debug("[loadRSA]:reqData:" + ISOUtils.hexString(reqData));
            System.arraycopy(exponentLen, 0, reqData, 5 + modulus.length,
                    2);
            logger.debug("[loadRSA]:reqData:" + ISOUtils.hexString(reqData));
            System.arraycopy(exponent, 0, reqData, 7 + modulus.length,
                    exponent.length);
            logger.debug("[loadRSA]:reqData:" + ISOUtils.hexString(reqData));
            System.arraycopy(new byte[]{(byte) 0x00, (byte) 0x00,
                            (byte) 0x00, (byte) 0x00}, 0, reqData,
                    7 + modulus.length + exponent.length, 4);

            byte[] rspCodeLoadRSA = channel.transceive(msgCodeResultSP10, reqData, 5000, true);
            logger.debug("[loadRSA]:load rsa rspCode:" + (rspCodeLoadRSA == null ? null : ISOUtils.hexString(rspCodeLoadRSA)));
            if (rspCodeLoadRSA == null
                    || rspCodeLoadRSA[0] != ACK_BYTE) {
                logger.error("[loadRSA]:load RSA failure,response code:"
                        + (rspCodeLoadRSA == null ? "null" : ISOUtils
                        .hexString(rspCodeLoadRSA)));
                return false;
            } else {
                channel.reset();
            }
            return true;
        }

    }

    @Override
    @Deprecated
    public byte[] loadWorkingKey(WorkingKeyType workingKeyType, int keyIndex,
                                 int keyUsage, byte[] workingKey) {
        return loadWorkingKey3(workingKeyType, keyIndex, keyUsage, workingKey,
                null);
    }

    @Override
    public byte[] loadWorkingKey(WorkingKeyType workingKeyType, int keyIndex,
                                 int keyUsage, byte[] workingKey, byte[] checkValue) {
        return loadWorkingKey3(workingKeyType, keyIndex, keyUsage, workingKey,
                checkValue);
    }

    @Override
    public boolean pinPadPortInit(BaudrateType baudrate, DataBitType dataBit,
                                  OddEvenCheckType oddEvenCheck, StopBitType stopBit) {

        try {

            logger.debug("[pinPadPortInit]:portType" + activeKeyIndex
                    + "baudrate:" + baudrate + ", dataBit" + dataBit
                    + ", oddEvenCheck:" + oddEvenCheck + ", stopBit:"
                    + stopBit);

            if (pinpadType == ExternalPinpadType.PP60) {
                SerialPortConfig spCfg = new SerialPortConfig(baudrate, dataBit,
                        oddEvenCheck, stopBit);
                configureSerialPort(spCfg);

            } else if (pinpadType == ExternalPinpadType.SP10
                    || pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
                PinpadPortCommand cmd = new PinpadPortCommand(activeKeyIndex,
                        pinpadType, baudrate, dataBit, oddEvenCheck, stopBit);
                boolean flag = channel.connect(cmd, false);

                return flag;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public byte[] rsaEncryDecry(int keyIndex, byte[] data) {
        logger.debug("[rsaEncryDecry]:index:"
                + keyIndex
                + ";data:"
                + (data == null ? null : ISOUtils.hexString(data)));
        if (pinpadType == ExternalPinpadType.SP10) {
            if (data == null || data.length < 1) {
                logger.error("[rsaEncryDecry]:input data shouldn't be null");
                return null;
            } else {
                logger.debug("[rsaEncryDecry]:data.length:" + data.length);
                int Len = data.length;
                byte[] spRsaData = ISOUtils.intToBytes(Len, 2, true);
                byte[] spContent = new byte[5 + 2 + data.length];
                spContent[0] = (byte) 0x1B;
                spContent[1] = 0x69;
                spContent[2] = (byte) keyIndex;
                System.arraycopy(spRsaData, 0, spContent, 3, 2);
                System.arraycopy(data, 0, spContent, 5, data.length);
                byte[] rcmTypeL = new byte[]{};
                System.arraycopy(rcmTypeL, 0, spContent, 5 + data.length, 2);
                logger.debug("[rsaEncryDecry]:sendData:"
                        + ISOUtils.hexString(spContent));
                byte[] respData1 = channel.transceive(null, spContent, 5000, true);
                if (null == respData1) {
                    logger.error("[rsaEncryDecry]:Serial port communication failure");
                    return null;
                }
                logger.debug("[rsaEncryDecry]:rsa-respData1:"
                        + ISOUtils.hexString(respData1));
                // receive
                byte[] receiveRsp = new byte[]{};
                byte[] respData = channel.receive(receiveRsp, 5000);
                logger.debug("[rsaEncryDecry]:rsa-respData2:"
                        + ISOUtils.hexString(respData));
                // receive end
                logger.debug("[rsaEncryDecry]:the result:："
                        + (respData != null ? ISOUtils.hexString(respData)
                        : "null"));
                if (respData == null) {
                    return null;
                }
                byte[] Err = new byte[2];
                System.arraycopy(respData, 0, Err, 0, 2);
                if (Arrays.equals(Err, new byte[]{(byte) 0xc0, 0x02})) {
                    byte[] statusByte = new byte[2];

                    System.arraycopy(respData, 2, statusByte, 0,
                            statusByte.length);// status
                    if (!Arrays.equals(statusByte, new byte[]{(byte) 0x00,
                            (byte) 0x00})) {
                        logger.error("[rsaEncryDecry]:failed,status:"
                                + ISOUtils.hexString(Err));
                        return null;
                    }

                    byte[] len = new byte[2];
                    System.arraycopy(respData, 4, len, 0, len.length);
                    int lenInt = ISOUtils.bytesToInt(len, 0, 2, true);
                    byte[] result = new byte[lenInt];
                    if (respData.length - 6 != lenInt) {
                        logger.error("[rsaEncryDecry]:RSrspEncryDecryCode.lengthAEncryDecry failed,encrypt data length error,expected:"
                                + lenInt
                                + ", but received:"
                                + (respData.length - 6));
                        return null;
                    }
                    System.arraycopy(respData, 6, result, 0, lenInt);
                    logger.debug("[rsaEncryDecry]:the result:："
                            + ISOUtils.hexString(result));

                    byte i = (byte) 0x55;
                    if (lenInt == 1 && Arrays.equals(result, new byte[]{i})) {
                        result = null;
                    }
                    byte[] lenF = new byte[2];
                    System.arraycopy(result, 1, lenF, 0, 2);
                    int lenIntF = ISOUtils.bytesToInt(lenF, 0, 2, true);
                    if (result.length - 3 != lenIntF) {
                        logger.error("[rsaEncryDecry]:RSrspEncryDecryCode.lengthAEncryDecry failed, expected:"
                                + lenIntF
                                + ", but received:"
                                + (respData.length - 6));
                        return null;
                    }
                    byte[] result1 = new byte[lenIntF];
                    System.arraycopy(result, 3, result1, 0, lenIntF);
                    logger.debug("[rsaEncryDecry]:the result:："
                            + ISOUtils.hexString(result1));

                    return result1;
                }
            }
        } else {
            byte[] msgCodeResultSP10 = new byte[]{0x37, 0x6b};
            byte[] reqData = new byte[1 + 2 + data.length];

            reqData[0] = (byte) keyIndex;
            System.arraycopy(ISOUtils.intToBytes(data.length, 2, true), 0,
                    reqData, 1, 2);
            System.arraycopy(data, 0, reqData, 1 + 2, data.length);
            logger.debug("[rsaEncryDecry]:rsa encry reqData:"
                    + ISOUtils.hexString(reqData));
            byte[] rspCodeLoadRSA = channel.transceive(msgCodeResultSP10, reqData, 5000, true);
            logger.debug("[rsaEncryDecry]:rsa encry rspCode:"
                    + (rspCodeLoadRSA == null ? null : ISOUtils.hexString(rspCodeLoadRSA)));
            if (rspCodeLoadRSA == null || rspCodeLoadRSA[0] == 0x15) {// fail
                throw new DeviceRTException(
                        -103,
                        "RSA Encryption data failure,res="
                                + (rspCodeLoadRSA != null ? ISOUtils
                                .hexString(rspCodeLoadRSA) : "null"));
            } else {
                channel.reset();
                if (Arrays.equals(new byte[]{rspCodeLoadRSA[0],
                        rspCodeLoadRSA[1]}, new byte[]{0x37, 0x6c})) {
                    if (Arrays.equals(new byte[]{rspCodeLoadRSA[3],
                            rspCodeLoadRSA[4]}, new byte[]{0x30, 0x30})) {
                        int rsaLen = ISOUtils.bytesToInt(new byte[]{
                                rspCodeLoadRSA[5], rspCodeLoadRSA[6]}, 0, 2, true);
                        logger.debug("[rsaEncryDecry]:rsa len :" + rsaLen);
                        byte[] result = new byte[rsaLen];
                        System.arraycopy(rspCodeLoadRSA, 7, result, 0, rsaLen);
                        logger.debug("[rsaEncryDecry]:rsa encry/decry result:"
                                + ISOUtils.hexString(result));
                        return result;
                    } else {
                        logger.error("[rsaEncryDecry]:error code:"
                                + ISOUtils.hexString(new byte[]{
                                rspCodeLoadRSA[3], rspCodeLoadRSA[4]}));
                    }
                } else {
                    logger.error("[rsaEncryDecry]:message type error---");
                }
            }
        }

        return null;

    }

    @Override
    public void setMacAlg(int calcMode) {
        this.calcMode = calcMode;
    }

    @Override
    public void setPinpadType(ExternalPinpadType pinpadType) {
        this.pinpadType = pinpadType;
    }

    @Override
    public void setPinpadType(ExternalPinpadType pinpadType, int portType) {
        this.pinpadType = pinpadType;
        this.activeKeyIndex = portType;
        if ((portType != 3)
                && (Build.MODEL.toLowerCase().contains("fpos"))) {
            this.activeKeyIndex = 0;
        }
        this.channel.setPortType(portType);

        keyIndex = -1;
        cachedArg2 = -1;
        keyUsage = -1;
        workingKeyType = null;
        logger.debug("[setPinpadType]:\u5bf9\u8c61:" + keyIndex + ""
                + cachedArg2 + "" + keyUsage + ":" + this.pinpadType + " portType:" + activeKeyIndex);

    }

    @Override
    public void setRestructureCommand(boolean isRestructureCommand) {
        logger.debug("[setRestructureCommand] isRestructureCommand:"
                + isRestructureCommand);
        restructureCommand = isRestructureCommand;
    }

    @Override
    public boolean showMessage(List<byte[]> cacheData) {
        logger.debug("[showMessage]");
        try {
            if (cacheData == null || cacheData.size() < 1)
            {
                logger.error("[showMessage]:\u663e\u793a\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                return false;
            } else {
                if (pinpadType == ExternalPinpadType.SP10) {
                    // each non-empty entry goes to its own LCD line
                    int LcdNum = 1;
                    for (Object object : cacheData) {
                        byte[] cacheDataEach = (byte[]) object;

                        if ((cacheDataEach == null || cacheDataEach.length <= 0)) {
                            continue;
                        } else { // 放入byte[]必须将int（ASCII）进行转换
                            byte[] msgCodeResultSP10 = new byte[]{0x1B, 0x44,
                                    (("" + LcdNum + "").getBytes(""))[0]};
                            LcdNum++; // lcd ++

                            byte[] reqData = new byte[cacheDataEach.length + 3 + 2];
                            System.arraycopy(msgCodeResultSP10, 0, reqData, 0,
                                    msgCodeResultSP10.length);
                            System.arraycopy(cacheDataEach, 0, reqData, 3,
                                    cacheDataEach.length);
                            reqData[cacheDataEach.length + 3] = 0x0d;
                            reqData[cacheDataEach.length + 3 + 1] = 0x0a;

                            byte[] rspShowMsgCode = channel.transceive(null, reqData, 5000, true);
                            if (null == rspShowMsgCode) {
                                logger.error("");
                                return false;
                            }
                            byte[] receiveRsp = new byte[]{};
                            receiveRsp = channel.receive(receiveRsp, 5000);
                            logger.debug("[showMessage]:"
                                    + "rspShowMsgCode="
                                    + (receiveRsp == null ? null : ISOUtils
                                    .hexString(receiveRsp)));
                            if (receiveRsp != null
                                    && !Arrays.equals(
                                    new byte[]{receiveRsp[receiveRsp.length - 1]},
                                    new byte[]{(byte) 0xaa})) {
                                return false;
                            }
                        }

                    }
                    return true;
                } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
                    Locale defalutlocale = Locale.getDefault();
                    logger.debug("defalutlocale:" + defalutlocale
                            + ";defalutlocale.getLanguage():"
                            + defalutlocale.getLanguage()
                            + ";defalutlocale.getCountry():"
                            + defalutlocale.getCountry());
                    if (defalutlocale.toString().equalsIgnoreCase("")
                            || (defalutlocale.getLanguage())
                            .equalsIgnoreCase("")
                            || (defalutlocale.getCountry())
                            .equalsIgnoreCase("")) {
                        byte[] msgCodeResultSP100 = new byte[]{0x38, 0x34};
                        byte[] reqData = null;
                        if (cacheData == null) {
                            return false;
                        } else if (cacheData.size() == 1) {
                            if (cacheData.get(0) == null
                                    || cacheData.get(0).length < 0) {
                                return false;
                            } else {
                                reqData = new byte[5 + cacheData.get(0).length];
                                reqData[0] = 0x01;
                                reqData[1] = 0x00;
                                reqData[2] = 0x00;
                                byte[] len = ISOUtils.intToBytes(
                                        cacheData.get(0).length, 2, true);
                                System.arraycopy(len, 0, reqData, 3, 2);
                                System.arraycopy(cacheData.get(0), 0, reqData,
                                        5, cacheData.get(0).length);
                                byte[] rspCodeLoadRSAsp100 = channel.transceive(
                                        msgCodeResultSP100, reqData, 2000, true);
                                if (rspCodeLoadRSAsp100 != null
                                        && rspCodeLoadRSAsp100[0] == 0x06) {

                                } else {
                                    logger.error("[showMessage] failure, the result:"
                                            + (null != rspCodeLoadRSAsp100 ? ISOUtils
                                            .hexString(rspCodeLoadRSAsp100)
                                            : "null"));
                                    return false;
                                }
                                return true;
                            }
                        } else if (cacheData.size() == 2) {
                            if (cacheData.get(0) != null
                                    && cacheData.get(0).length >= 0) {
                                if (cacheData.get(1) != null
                                        && cacheData.get(1).length >= 0) {
                                    reqData = new byte[5
                                            + cacheData.get(0).length
                                            + cacheData.get(1).length + 1];
                                    reqData[0] = 0x01;
                                    reqData[1] = 0x00;
                                    reqData[2] = 0x00;
                                    byte[] len = ISOUtils
                                            .intToBytes(
                                                    cacheData.get(0).length
                                                            + cacheData.get(1).length + 1,
                                                    2, true);
                                    System.arraycopy(len, 0, reqData, 3, 2);
                                    System.arraycopy(cacheData.get(0), 0,
                                            reqData, 5, cacheData.get(0).length);
                                    reqData[cacheData.get(0).length + 5] = 0x1C;
                                    System.arraycopy(cacheData.get(1), 0,
                                            reqData,
                                            1 + cacheData.get(0).length + 5,
                                            cacheData.get(1).length);

                                } else {
                                    reqData = new byte[5 + cacheData.get(0).length];
                                    reqData[0] = 0x01;
                                    reqData[1] = 0x00;
                                    reqData[2] = 0x00;
                                    byte[] len = ISOUtils.intToBytes(
                                            cacheData.get(0).length, 2, true);
                                    System.arraycopy(len, 0, reqData, 3, 2);
                                    System.arraycopy(cacheData.get(0), 0,
                                            reqData, 5, cacheData.get(0).length);

                                }
                            } else {
                                if (cacheData.get(1) != null
                                        && cacheData.get(1).length >= 0) {
                                    reqData = new byte[5 + (1)
                                            + cacheData.get(1).length];
                                    reqData[0] = 0x01;
                                    reqData[1] = 0x00;
                                    reqData[2] = 0x00;
                                    byte[] len = ISOUtils.intToBytes(
                                            cacheData.get(1).length + 1, 2, true);
                                    System.arraycopy(len, 0, reqData, 3, 2);
                                    reqData[5] = 0x1C;
                                    System.arraycopy(cacheData.get(1), 0,
                                            reqData, 1 + 5, cacheData.get(1).length);
                                } else {
                                    return false;
                                }

                            }
                            byte[] rspCodeLoadRSAsp100 = channel.transceive(
                                    msgCodeResultSP100, reqData, 2000, true);
                            if (rspCodeLoadRSAsp100 != null
                                    && rspCodeLoadRSAsp100[0] == 0x06) {

                            } else {
                                logger.error("[showMessage] failure, the result:"
                                        + (null != rspCodeLoadRSAsp100 ? ISOUtils
                                        .hexString(rspCodeLoadRSAsp100)
                                        : "null"));
                                return false;
                            }

                            return true;

                        } else {
                            return false;
                        }
                    } else {
                        byte[] msgCodeResultSP100Eng = new byte[]{0x33, 0x43};
                        int len = 0;
                        int offset = 0;
                        byte[] lastData = null;
                        byte[] finalReqData = null;
                        // entries are joined, each one followed by 0x1C
                        for (byte[] arrayrcms : cacheData) {

                            byte[] arrayrcms2 = null;
                            if (arrayrcms != null && arrayrcms.length > 0) {
                                arrayrcms2 = new byte[arrayrcms.length + 1];

                                System.arraycopy(arrayrcms, 0, arrayrcms2, 0,
                                        arrayrcms.length);
                                offset = offset + arrayrcms.length;
                                byte[] b = new byte[]{0x1C};
                                System.arraycopy(b, 0, arrayrcms2,
                                        arrayrcms.length, b.length);
                                offset = offset + 1;
                            } else {
                                arrayrcms2 = new byte[]{0x1C};
                                offset = offset + 1;
                            }

                            if (finalReqData != null && finalReqData.length > 0) {
                                len = finalReqData.length;
                                logger.debug("[showMessage]:offset2:" + offset);
                                lastData = new byte[len];
                                System.arraycopy(finalReqData, 0, lastData, 0,
                                        finalReqData.length);
                                logger.debug("[showMessage]:lastData="
                                        + ISOUtils.hexString(lastData));
                                finalReqData = new byte[offset];
                                System.arraycopy(lastData, 0, finalReqData, 0,
                                        len);
                                logger.debug("[showMessage]:finalReqData1="
                                        + ISOUtils.hexString(finalReqData));
                                System.arraycopy(arrayrcms2, 0, finalReqData,
                                        len, arrayrcms2.length);
                                logger.debug("[showMessage]:finalReqData2="
                                        + ISOUtils.hexString(finalReqData));
                            } else {
                                logger.debug("[showMessage]:offset2======"
                                        + offset);
                                finalReqData = new byte[offset];

                                System.arraycopy(
                                        arrayrcms2,
                                        0,
                                        finalReqData,
                                        0,
                                        arrayrcms2.length);

                                logger.debug("[showMessage]:finalReqData="
                                        + ISOUtils.hexString(finalReqData));
                            }

                        }

                        byte[] rspCodeLoadRSAsp100Eng = channel.transceive(msgCodeResultSP100Eng,
                                finalReqData, 5000, true);

                        if (rspCodeLoadRSAsp100Eng != null
                                && rspCodeLoadRSAsp100Eng[0] == 0x06) {

                        } else {
                            logger.error(""
                                    + (null != rspCodeLoadRSAsp100Eng ? ISOUtils
                                    .hexString(rspCodeLoadRSAsp100Eng)
                                    : "null"));
                            return false;
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

}
