package com.newland.me.module.pinpad;

import com.newland.me.command.pin.LoadMainKeyRequest;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.pin.KSNKeyType;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDeviceModule;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 外置PINPAD
 */
public class ExternalPinpad extends AbstractDeviceModule implements ExternalPinInput {
    private static final byte HEADER_LENGTH = 6;
    private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);

    // cached working-key state, cleared whenever a main key is loaded
    private int     keyIndex     = -1;
    private int     workingKeyIndex = -1;
    private int     keyUsage     = -1;
    private WorkingKeyType workingKeyType = null;

    public PinpadChannel channel;

    /**
     * 加载IPEK
     *
     * @param type       type
     * @param keyIndex   密钥索引
     * @param ksn        ksn
     * @param encryptIPEK 加密的IPEK
     * @param keyMode    key mode
     * @param checkValue checkValue
     * @return boolean
     */
    @Override
    public boolean loadIPEK(KSNKeyType type, int keyIndex, byte[] ksn, byte[] encryptIPEK, int keyMode, byte[] checkValue) {
        logger.debug("[loadIPEK]:loadKeyMode:" + keyMode + ";ipekIndex:" + keyIndex + ";ksnLength:" + (ksn == null ? null : ksn.length) + ";encryptedIPEKLength:" + (encryptIPEK == null ? null : encryptIPEK.length));
        if (pinpadType == ExternalPinpadType.SP10) {
            throw new UnsupportedOperationException("Don't support this method");
        }
        try {
            byte[] type2  = new byte[]{0x37, 0x63};
            byte[] reqData  = new byte[5 + encryptIPEK.length + ksn.length];
            if (type == KSNKeyType.PLAIN) {
                reqData[0] = (byte) (0);
            } else {
                reqData[0] = (byte) (keyMode);
            }
            reqData[1] = (byte) (keyIndex);
            reqData[2] = (byte) (0x01);
            byte[] keyLen = ISOUtils.intToBytes(encryptIPEK.length, 2, true);
            System.arraycopy(keyLen, 0, reqData, 3, 2);
            System.arraycopy(encryptIPEK, 0, reqData, 5, encryptIPEK.length);
            System.arraycopy(ksn, 0, reqData, 5 + encryptIPEK.length, ksn.length);
            logger.debug("[loadIPEK]:reqDataLength:" + reqData.length);
            byte[] res = channel.sendRequest(type2, reqData, 5 * 1000, true);
            logger.debug("[loadIPEK]:rspCode:" + (res != null ? ISOUtils.hexString(res) : null));
            if (res == null || res[0] == 0x15) {
                throw new DeviceRTException(-103, "loadIPEK failure,res=" + (res == null ? "null" : ISOUtils.hexString(res)));
            }
            channel.acknowledge();
            
            byte[] t = new byte[]{res[0], res[1]};
            byte[] downType ={0x37, 0x64};
            if (!Arrays.equals(t, downType)) {
                logger.error("[loadIPEK]:message type error-------");
                return false;
            } else {
                byte[] responseCode ={res[3], res[4]};
                byte[] successCode = new byte[]{0x30, 0x30};
                if (!Arrays.equals(responseCode, successCode)) {
                    logger.error("[loadIPEK]:error code:" + ISOUtils.hexString(responseCode));
                    return false;
                } else {
                    logger.info("[loadIPEK]:success.");
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public boolean loadKey(int loadWorkKeyMode, int keyIndex, int keyType, int encryptType, byte[] key, byte[] checkValue) {
        byte[] srcData = new byte[13 + key.length + checkValue.length];
        srcData[0] = 0x1b;
        srcData[1] = 0x76;
        srcData[2] = (byte) loadWorkKeyMode;
        srcData[3] = (byte) keyIndex;
        srcData[4] = (byte) loadWorkKeyMode;
        srcData[5] = (byte) encryptType;
        srcData[6] = (byte) keyType;
        srcData[7] = 0x00;
        System.arraycopy(ISOUtils.intToBytes(key.length, 2, true), 0, srcData, 7 + 1, 2);
        System.arraycopy(key, 0, srcData, 7 + 3, key.length);
        srcData[key.length + 10] = (byte) (checkValue.length);
        System.arraycopy(checkValue, 0, srcData, 11 + key.length, checkValue.length);
        srcData[10 + key.length + 1 + checkValue.length] = 0x0d;
        srcData[12 + key.length + checkValue.length] = 0x0a;
        byte[] bytes = channel.sendRequest(null, srcData, 5000, true);
        if (bytes == null) {
            logger.error("");
            return false;
        }
        bytes = channel.receive(new byte[]{}, 5000);
        byte[] e = new byte[1];
        System.arraycopy(bytes, bytes.length - 1, e, 0, 1);
        if (Arrays.equals(e, new byte[]{(byte) 0xaa})) {
            logger.debug("[loadKey]:成功");
            return true;
        }
        return false;
    }

    // ========== loadMainKey ==========
    @Override
    @Deprecated
    public byte[] loadMainKey(int mainKeyIndex, byte[] mainKey) {
        logger.debug("[loadMainKey]:mainKeyLength:" + (mainKey == null ? null : mainKey.length) + "mainKeyIndex:" + mainKeyIndex);
        if (pinpadType == ExternalPinpadType.PP60) {
            LoadMainKeyRequest.LoadMainKeyResponse response = (LoadMainKeyRequest.LoadMainKeyResponse) execute(new LoadMainKeyRequest(mainKeyIndex, mainKey), 5L, TimeUnit.SECONDS);
            String answer = response.getAnswerCode();
            if (!"00".equals(answer)) {
                String ERROR = "Error";
                if ("43".equals(answer)) {
                    ERROR ="Invalid index";
                }else if ("41".equals(answer)){
                    ERROR = "Kcv error";
                }else if ("45".equals(answer)){
                    ERROR = "Mainkey data length error";
                }
                String error = "load main key failed: AnswerCode = " + answer + "ERROR = " + ERROR;
                throw new DeviceRTException(-103, error);
            }
            byte[] checkValue = response.getCheckValue();
            logger.debug("[loadMainKey]:load mk check:" + Dump.getHexDump(checkValue));
            return checkValue;
        } else if (pinpadType == ExternalPinpadType.SP10) {
            if (mainKeyIndex < 0 || mainKeyIndex > 167) {
                logger.error("[loadMainKey]:参数错误,主密钥索引不在0-167范围内");
                throw new DeviceInvokeException("主密钥索引不在0-167");
            }
            keyIndex = -1;
            workingKeyIndex = -1;
            keyUsage = -1;
            workingKeyType = null;
            if (!loadPlainMainKey(mainKey, mainKeyIndex)) {
                throw new DeviceRTException(-103, "load main key failed");
            }
        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] type2 = new byte[]{0x35, 0x30};
            byte[] srcData = new byte[6 + mainKey.length];

            srcData[0] = (byte) (0x00);
            srcData[1] = (byte) (0x00);
            srcData[2] = (byte) (0x03);
            srcData[3] = (byte) (mainKeyIndex);
            byte[] keyLen = ISOUtils.intToBytes(mainKey.length, 2, true);
            System.arraycopy(keyLen, 0, srcData, 4, keyLen.length);
            System.arraycopy(mainKey, 0, srcData, 6, mainKey.length);
            byte[] bytes = channel.sendRequest(type2, srcData, 5 * 1000, true);
            String data;
            if (bytes == null || bytes[0] == 0x15) {
                data = "[loadMainKey]:明文装载主密钥失败，响应结果" + (bytes == null ? "null" : ISOUtils.hexString(bytes));
                logger.debug(data);
                throw new DeviceRTException(-103, "load main key failed,res=" + (bytes == null ? "null" : ISOUtils.hexString(bytes)));
            }
            channel.acknowledge();
            data = "[loadMainKey]:明文装载主秘钥响应结果" + (bytes == null ? "null" : ISOUtils.hexString(bytes));
            logger.debug(data);
            byte[] e = new byte[]{bytes[0], bytes[1]};
            if (!Arrays.equals(e, new byte[]{})) {
                throw new DeviceRTException(-103, "load main key failed,res=" + (bytes != null ? ISOUtils.hexString(bytes) : "null"));
            } else {
                byte[] e1 = new byte[]{bytes[3], bytes[4]};
                if (Arrays.equals(e1, new byte[]{0x30, 0x30})) {
                    logger.debug("[loadMainKey]:明文装载主密钥成功");
                } else {
                    logger.error("[loadMainKey]:明文装载主密钥失败");
                    String errorCode = "Error";
                    String errorReason = new String(new byte[]{bytes[3], bytes[4]});
                    if ("02".equals(errorReason)) {
                        errorCode = "General error";
                    } else if ("42".equals(errorReason)) {
                        errorCode = "bad key tag";
                    } else if ("43".equals(errorReason)) {
                        errorCode = "bad key index";
                    } else if ("45".equals(errorReason)) {
                        errorCode = "bad data length ";
                    } else if ("46".equals(errorReason)) {
                        errorCode = "Invalid block";
                    }
                    throw new DeviceRTException(-103, "load main key failed: AnswerCode = " + errorReason + "ERROR = " + errorCode + ",res=" + (bytes != null ? ISOUtils.hexString(bytes) : "null"));
                }
            }
        }

        return null;
    }

    @Override
    public byte[] loadMainKey(KekUsingType kekUsingType, int keyIndex, byte[] keyInfo, byte[] keyPadding, int keyMode) {
        if(pinpadType == ExternalPinpadType.SP10){
            if (keyIndex < 0 || keyIndex  > 167){
                logger.error("[loadMainKey]:参数错误,主密钥索引不在0-167范围内");
                throw new DeviceInvokeException("主密钥索引不在0-167");
            }
            this.keyIndex = -1;
            workingKeyIndex = -1;
            keyUsage = -1;
            workingKeyType = null;
            int usage;
            if (kekUsingType == KekUsingType.MAIN_KEY) {
                usage = 0x31;
            } else if (kekUsingType == KekUsingType.MAIN_KEY_SM4) {
                usage = 0x32;
            } else if (kekUsingType == KekUsingType.PLAIN_KEY || kekUsingType == KekUsingType.PLAIN_KEY_SM4) {
                return loadMainKey(keyIndex, keyInfo);
            } else {
                throw new DeviceInvokeException("unsupport this KekUsingType");
            }
            if(clearMainKey(keyIndex)){
                if (activateWorkingKey(usage, keyIndex, 0)) {
                    byte[] srcData = new byte[34+keyInfo.length*2+2+2];
                    srcData[0] = 0x1b;
                    srcData[1] = 0x6d;
                    srcData[2] = (byte) keyMode;
                    srcData[3] = (byte) keyIndex;
                    byte[] tMainKeyCheck = nibblesToAscii(new byte[]{'8','8','8','8','8','8','8','8','8','8','8','8','8','8','8','8'}, 16);
                    System.arraycopy(tMainKeyCheck, 0, srcData, 4, tMainKeyCheck.length);
                    byte[] tMainKey = nibblesToAscii(keyInfo, keyInfo.length);
                    System.arraycopy(tMainKey, 0, srcData, tMainKeyCheck.length + 4, tMainKey.length);
                    byte[] tPn = new byte[]{};
                    System.arraycopy(tPn, 0, srcData, tMainKeyCheck.length + 4 + tMainKey.length, 2);
                    byte[] res = channel.sendRequest(null, srcData, 5 * 1000, true);
                    if (res == null) {
                        logger.error("");
                        throw new DeviceRTException(-103, "");
                    }
                    byte[] bytes1 = channel.receive(new byte[]{}, 5 * 1000);

                    byte[] bytes  = new byte[]{bytes1[bytes1.length-1]};
                    if (Arrays.equals(bytes, new byte[]{(byte) 0xaa})) {
                        logger.debug("[loadMainKey]:装载秘文主密钥成功");
                    }else{
                        logger.error("" + (bytes1 != null ? ISOUtils.hexString(bytes1) : "null"));
                        throw new DeviceRTException(-103, "load main key failed");
                    }
                }else {
                    logger.error("[loadMainKey]:active failed");
                    throw new DeviceInvokeException("active failed");
                }
            }else {
                logger.error("[loadMainKey]:clearMainKey failed----");
                throw new DeviceInvokeException("clearMainKey failed");
            }
            return null;
        }
        byte[] type2;
        int encryptType;
        switch (kekUsingType) {
            case PLAIN_KEY_SM4:
            case MAIN_KEY_SM4:
                encryptType = 0x03;
                break;
            case PLAIN_KEY_AES:
            case MAIN_KEY_AES:
                encryptType = 0x01;
                break;
            default:
                encryptType = 0x02;
        }
        if (kekUsingType == KekUsingType.PLAIN_KEY || kekUsingType == KekUsingType.PLAIN_KEY_SM4 || kekUsingType == KekUsingType.PLAIN_KEY_AES) {
            type2 = new byte[]{0x35, 0x30};
            byte[] srcData = new byte[6 + keyInfo.length];
            if (keyPadding != null && keyPadding.length >= 3) {
                srcData = new byte[9 + keyInfo.length];
            }
            srcData[0] = (byte) (0x00);
            srcData[1] = (byte) (encryptType);
            srcData[2] = (byte) (0x03);
            srcData[3] = (byte) (keyIndex);
            byte[] keyLen = ISOUtils.intToBytes(keyInfo.length, 2, true);
            System.arraycopy(keyLen, 0, srcData, 4, keyLen.length);
            System.arraycopy(keyInfo, 0, srcData, 6, keyInfo.length);
            if (keyPadding != null && keyPadding.length >= 3) {
                System.arraycopy(keyPadding, 0, srcData, 6 + keyInfo.length, 3);
            }
            byte[] bytes = channel.sendRequest(type2, srcData, 5 * 1000, true);
            if (bytes == null || bytes[0] == 0x15) {
                logger.error("[loadMasterKey]:load master key failed,res=" + (bytes == null ? "null" : ISOUtils.hexString(bytes)));
                throw new DeviceRTException(-103, "[loadMasterKey]load master key failed,res=" + (bytes != null ? ISOUtils.hexString(bytes) : "null"));
            }
            channel.acknowledge();
            // 判断是否装载成功
            byte[] e = new byte[]{bytes[0], bytes[1]};
            if (Arrays.equals(e, new byte[]{})) {
                byte[] e1 = new byte[]{bytes[3], bytes[4]};
                if (!Arrays.equals(e1, new byte[]{0x30, 0x30})) {
                    String errorReason = new String(new byte[]{bytes[3], bytes[4]});
                    String error = "Error";
                    if ("02".equals(errorReason)) {
                        error = "General error";
                    } else if ("42".equals(errorReason)) {
                        error = "bad key tag";
                    } else if ("43".equals(errorReason)) {
                        error = "bad key index";
                    } else if ("45".equals(errorReason)) {
                        error = "bad data length ";
                    } else if ("46".equals(errorReason)) {
                        error = "Invalid block";
                    }
                    logger.error("[loadMasterKey]:load master key failure: AnswerCode = " + errorReason + "ERROR = " + error + ",res=" + (bytes == null ? "null" : ISOUtils.hexString(bytes)));
                    throw new DeviceRTException(-103, "[loadMasterKey]load master key failure: AnswerCode = " + errorReason + "ERROR = " + error + ",res=" + (bytes != null ? ISOUtils.hexString(bytes) : "null"));
                }
            } else {
                logger.error("[loadMasterKey]:load master key failure,res=" + (bytes == null ? "null" : ISOUtils.hexString(bytes)));
                throw new DeviceRTException(-103, "[loadMasterKey]load master key failure,res=" + (bytes != null ? ISOUtils.hexString(bytes) : "null"));
            }
        } else if (kekUsingType == KekUsingType.MAIN_KEY || kekUsingType == KekUsingType.MAIN_KEY_SM4 || kekUsingType == KekUsingType.MAIN_KEY_AES) {
            type2 = new byte[]{0x35, 0x30};
            byte[] srcData = new byte[6 + keyInfo.length];
            if (keyPadding != null && keyPadding.length >= 3) {
                srcData = new byte[9 + keyInfo.length];
            }
            srcData[0] = (byte) keyMode;
            srcData[1] = (byte) (encryptType);
            srcData[2] = (byte) (0x03);
            srcData[3] = (byte) (keyIndex);
            byte[] keyLen = ISOUtils.intToBytes(keyInfo.length, 2, true);
            System.arraycopy(keyLen, 0, srcData, 4, keyLen.length);
            System.arraycopy(keyInfo, 0, srcData, 6, keyInfo.length);
            if (keyPadding != null && keyPadding.length >= 3) {
                System.arraycopy(keyPadding, 0, srcData, 6 + keyInfo.length, 3);
            }
            byte[] bytes = channel.sendRequest(type2, srcData, 5 * 1000, true);
            if (bytes == null || bytes[0] == 0x15) {
                logger.error("[loadMasterKey]:load encry master key failed,res=" + (bytes == null ? "null" : ISOUtils.hexString(bytes)));
                throw new DeviceRTException(-103, "[loadMasterKey]load encry master key failed,res=" + (bytes != null ? ISOUtils.hexString(bytes) : "null"));
            }
            channel.acknowledge();
            // 判断是否装载成功
            byte[] e = new byte[]{bytes[0], bytes[1]};
            if (!Arrays.equals(e, new byte[]{})) {
                logger.error("[loadMasterKey]:load master key failure,res=" + (bytes == null ? "null" : ISOUtils.hexString(bytes)));
                throw new DeviceRTException(-103, "[loadMasterKey]load master key failure,res=" + (bytes != null ? ISOUtils.hexString(bytes) : "null"));
            } else {
                byte[] e1 = new byte[]{bytes[3], bytes[4]};
                if (!Arrays.equals(e1, new byte[]{0x30, 0x30})) {
                    String errorReason = new String(new byte[]{bytes[3], bytes[4]});
                    String error = "Error";
                    if ("02".equals(errorReason)) {
                        error = "General error";
                    } else if ("42".equals(errorReason)) {
                        error = "bad key tag";
                    } else if ("43".equals(errorReason)) {
                        error = "bad key index";
                    } else if ("45".equals(errorReason)) {
                        error = "bad data length ";
                    } else if ("46".equals(errorReason)) {
                        error = "Invalid block";
                    }
                    logger.error("[loadMasterKey]:load master key failure: AnswerCode = " + errorReason + "ERROR = " + error + ",res=" + (bytes == null ? "null" : ISOUtils.hexString(bytes)));
                    throw new DeviceRTException(-103, "[loadMasterKey]load master key failure: AnswerCode = " + errorReason + "ERROR = " + error + ",res=" + (bytes != null ? ISOUtils.hexString(bytes) : "null"));
                }
            }
        } else {
            throw new UnsupportedOperationException("Don't support the loadkey mode" + kekUsingType);
        }
        logger.info("[loadMasterKey]:load master key success");
        return null;
    }

}
