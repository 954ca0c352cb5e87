package com.newland.me.module.pinpad;

import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractModule;
import java.util.Arrays;

// Pinpad commands that clear the main key, set PIN lengths, activate a working key,
// and compute MAC or DES results.
public class ExternalPinpad extends AbstractModule implements ExternalPinInput {

    private int keyIndex = -1;
    private int cachedArg2 = -1;
    private int keyUsage = -1;
    private WorkingKeyType workingKeyType = null;
    public PinpadChannel channel;
    private static int sequence = 0;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);
    private static final byte headerLength = 0x06;

    public boolean clearMainKey(int mainKeyIndex) {
        byte[] mainKeyPackage;
        if (mainKeyIndex >= 0) {
            mainKeyPackage = new byte[headerLength];
            mainKeyPackage[0] = 0x1B;
            mainKeyPackage[1] = 0x52;
            System.arraycopy(nibblesToAscii(new byte[]{(byte) mainKeyIndex}, 1), 0, mainKeyPackage, 2, 2);
            mainKeyPackage[4] = 0x0D;
            mainKeyPackage[5] = 0x0A;

        } else {
            mainKeyPackage = new byte[]{};
        }
        byte[] mainkey = channel.sendPackage(null, mainKeyPackage, 5000, true);
        if (mainkey == null) {
            logger.error("");
            return false;
        }
        byte[] pinpadRsp = channel.transceive(new byte[]{}, 5000);
        byte[] sw = {pinpadRsp[pinpadRsp.length - 1]};

        byte[] swForSuccess = {(byte) 0xaa};
        if (!Arrays.equals(sw, swForSuccess)) {
            logger.debug("" + (pinpadRsp == null ? "null" : ISOUtils.hexString(pinpadRsp)));
            return false;
        }
        logger.debug("[clearMainKey]:初始化pinpad成功");
        return true;
    }

    public boolean setPinLength(int minLen, int maxLen) {
        if (maxLen <= minLen || minLen < 0 || minLen > 30 || maxLen < 0 || maxLen > 30) {
            this.logger.debug("[setPinLen]:参数错误，密码长度必须0x00 =< XX <= 0x1E-"
                    + "并且最大长度需大于最小长度");
            return false;
        }
        //密码最大长度
        byte[] getMaxLenPackage = new byte[5];
        byte[] maxPre = {(byte) 0x1B, 0x4C};
        System.arraycopy(maxPre, 0, getMaxLenPackage, 0, maxPre.length);
        getMaxLenPackage[2] = (byte) maxLen;
        byte[] maxlastPart = {};
        System.arraycopy(maxlastPart, 0, getMaxLenPackage, 3, 2);
        byte[] MaxLenBackages = channel.sendPackage(null, getMaxLenPackage, 5000, true);
        if (MaxLenBackages == null) {
            logger.error("");
            return false;
        }
        byte[] bTextBackages = channel.transceive(new byte[]{}, 5000);
        byte[] sw = {bTextBackages[bTextBackages.length - 1]};

        byte[] swForSuccess = {(byte) 0xaa};
        if (!Arrays.equals(sw, swForSuccess)) {
            logger.debug("[setPinLen]:设置最大密码长失败，结果" + ((bTextBackages == null) ? "null" : ISOUtils.hexString(bTextBackages)));
            return false;
        } else {
            logger.debug("[setPinLen]:设置最大密码长度成功");
        }
        //密码最小长度
        byte[] getMinLenPackage = new byte[5];
        byte[] minPre = {(byte) 0x1B, 0x4E};
        System.arraycopy(minPre, 0, getMinLenPackage, 0, minPre.length);
        getMinLenPackage[2] = (byte) minLen;
        byte[] minlastPart = {};
        System.arraycopy(minlastPart, 0, getMinLenPackage, 3, minPre.length);
        byte[] minLenBackages = channel.sendPackage(null, getMinLenPackage, 5000, true);
        if (minLenBackages == null) {
            logger.error("");
            return false;
        }
        byte[] bTextMinBackages = channel.transceive(new byte[]{}, 5000);
        byte[] minSw = {bTextMinBackages[bTextMinBackages.length - 1]};
        if (!Arrays.equals(minSw, swForSuccess)) {
            logger.debug("[setPinLen]:设置最小密码长度失败，响应结果" + ((bTextMinBackages != null) ? ISOUtils.hexString(bTextMinBackages) : "null"));
            return false;
        } else {
            logger.debug("[setPinLen]:设置最小密码长度成功");
        }
        return true;
    }

    public boolean activateWorkingKey(int keyType, int keyLength, int algorithm) {
        logger.debug("[activeWorkingKey]:对象:" + keyIndex + (cachedArg2 + "") + keyUsage + ":" + workingKeyType);
        this.keyIndex = keyType;
        this.cachedArg2 = keyLength;
        this.keyUsage = algorithm;


        byte[] activeWTPassword = new byte[7];
        activeWTPassword[0] = 0x1B;
        activeWTPassword[1] = 0x41;
        activeWTPassword[2] = (byte) keyLength;
        activeWTPassword[3] = (byte) algorithm;
        activeWTPassword[4] = (byte) keyType;
        byte[] algorithmIndex = new byte[]{};
        System.arraycopy(algorithmIndex, 0, activeWTPassword, 5, 2);

        logger.debug("[activeWorkingKey]:激活工作密钥的数据：" + ISOUtils.hexString(activeWTPassword));
        byte[] WTactiveReturnData = channel.sendPackage(null, activeWTPassword, 5000, true);
        if (WTactiveReturnData == null) {
            logger.error("");
            return false;
        }

        byte[] bTextBackages = channel.transceive(new byte[]{}, 5000);
        byte[] sw = {bTextBackages[bTextBackages.length - 1]};
        byte[] swForSuccess = {(byte) 0xaa};
        if (!Arrays.equals(sw, swForSuccess)) {
            logger.debug("" + ((bTextBackages == null) ? "null" : ISOUtils.hexString(bTextBackages)));
            return false;
        } else {
            logger.debug("[activeWorkingKey]:激活工作密钥成功");
        }
        return true;
    }


    public byte[] calcMac3(byte macAlg, int workingKeyType, int workingKeyLength, int workingKeyIndex, byte[] inData) {
        DeviceLogger logger = this.logger;

        logger.debug("[calcMacByPinpad]:激活工作秘钥begin");
        boolean activeWorkKeys_yorn = activateWorkingKey(workingKeyType, workingKeyLength, workingKeyIndex);
        this.logger.debug("[calcMacByPinpad]:激活工作秘钥end：" + activeWorkKeys_yorn);
        if (!activeWorkKeys_yorn) {
            logger.error("");
            return null;
        }

        byte[] macPackage = new byte[5 + inData.length * 2];
        macPackage[0] = 0x1B;
        macPackage[1] = 0x54;
        macPackage[2] = macAlg;

        byte[] macBackages = null;
        byte[] macLastPart = nibblesToAscii(inData, inData.length);
        System.arraycopy(macLastPart, 0, macPackage, 3, inData.length * 2);
        macPackage[macPackage.length - 2] = 0x0D;
        macPackage[macPackage.length - 1] = 0x0A;
        macBackages = channel.sendPackage(null, macPackage, 5000, true);


        if (macBackages == null) {
            logger.error("");
            return null;
        } else {
            logger.debug("[calcMacByPinpad]:发送命令end");
        }

        logger.debug("[calcMacByPinpad]:获取响应pinpadPackage.getPinpadRspCode begin");
        byte[] respCode = channel.transceive(new byte[]{}, 5000);
        logger.debug("" + (respCode == null ? "null" : ISOUtils.hexString(respCode)));
        byte[] sw1 = {(byte) 0x02};
        if (Arrays.equals(new byte[]{respCode[respCode.length - 1]}, sw1)) {
            byte[] getlenPack = channel.transceive(new byte[]{}, 5000);
            int len = getlenPack[getlenPack.length - 1] & 0xFF;
            logger.debug("[calcMacByPinpad]:Mac计算结果长度：" + len);
            byte[] lens = PinpadChannel.lengthToBytes(len);
            byte[] getmacBack = channel.transceive(new byte[]{(byte) 0xC0, 0x02, 0x00, 0x3C, lens[0], lens[1]}, 5000);
            logger.debug("" + (getmacBack == null ? "null" : ISOUtils.hexString(getmacBack)));

            byte[] result = new byte[len];
            System.arraycopy(getmacBack, getmacBack.length - len, result, 0, len);
            logger.debug("[calcMacByPinpad]:最终获得Mac计算的结果：" + (asciiToNibbles(result, len) != null ? ISOUtils.hexString(asciiToNibbles(result, len)) : "null"));

            logger.debug("[calcMacByPinpad]:获取响应pinpadPackage.getPinpadRspCode end");
            return asciiToNibbles(result, len);
        } else {
            logger.error("[calcMacByPinpad]:Mac计算，响应格式不对，是0x02开头");
            return null;
        }
    }

    public byte[] desEncrypt(int workingKeyType, int workingKeyLength, int workingKeyIndex, byte[] inData) {

        logger.debug("[proDesEncry]:激活工作秘钥begin");
        boolean activeDeskeys_yorn = activateWorkingKey(workingKeyType, workingKeyLength, workingKeyIndex);
        this.logger.debug("[proDesEncry]:激活工作秘钥end：" + activeDeskeys_yorn);

        if (workingKeyIndex == sequence) {
            byte[] encryptData = new byte[]{};
            logger.debug("[proDesEncry]:安装工作秘钥begin");

            String desProValue = loadKeyValue(workingKeyType == 49 ? "DATAENCRYPT" : "DATAENCRYPT_SM4");
            if (desProValue == null || desProValue.length() == 0) {
                logger.error("[proDesEncry]:加密秘钥不存在");
                return null;
            }
            encryptData = ISOUtils.hex2byte(desProValue);
            if (!loadWorkingKey2(workingKeyType, workingKeyLength, workingKeyIndex, encryptData, WorkingKeyType.DATAENCRYPT)) {
                logger.error("[proDesEncry]:des计算失败，加密秘钥不存在");
                return null;
            } else {
                logger.debug("[proDesEncry]:安装工作秘钥end");
            }

            this.keyIndex = -1;
            this.cachedArg2 = -1;
            this.keyUsage = -1;
            this.workingKeyType = null;
        }
        logger.debug("[proDesEncry]:发送命令begin");
        if (!activateWorkingKey(workingKeyType, workingKeyLength, workingKeyIndex)) {
            logger.error("");
            return null;
        }
        byte[] desEncryptData = new byte[6 + inData.length * 2];
        desEncryptData[0] = 0x1B;
        desEncryptData[1] = 0x48;
        desEncryptData[2] = 0x31;
        desEncryptData[3] = (byte) (inData.length * 2);
        byte[] macLastPart = nibblesToAscii(inData, inData.length);
        System.arraycopy(macLastPart, 0, desEncryptData, 4, inData.length * 2);
        desEncryptData[desEncryptData.length - 2] = 0x0D;
        desEncryptData[desEncryptData.length - 1] = 0x0A;

        byte[] macBackages = channel.sendPackage(null, desEncryptData, 5000, true);
        if (macBackages == null) {
            logger.error("");
            return null;
        } else {
            logger.debug("[proDesEncry]:发送命令end");
        }

        logger.debug("[proDesEncry]:获取响应pinpadPackage.getPinpadRspCode begin");
        byte[] respCode = channel.transceive(new byte[]{}, 5000);
        logger.debug("" + (respCode == null ? "null" : ISOUtils.hexString(respCode)));

        byte[] sw1 = {(byte) 0x02};
        if (Arrays.equals(new byte[]{respCode[respCode.length - 1]}, sw1)) {

            byte[] getlenPack = channel.transceive(new byte[]{}, 5000);
            int len = getlenPack[getlenPack.length - 1] & 0xFF;
            logger.debug("[proDesEncry]:des计算结果长度：" + len);
            byte[] lens = PinpadChannel.lengthToBytes(len);
            byte[] gettextBack = channel.transceive(new byte[]{(byte) 0xC0, 0x02, 0x00, 0x3C, lens[0], lens[1]}, 5000);
            logger.debug("" + (gettextBack == null ? "null" : ISOUtils.hexString(gettextBack)));

            byte[] result = new byte[len];
            System.arraycopy(gettextBack, gettextBack.length - len, result, 0, len);
            logger.debug("[proDesEncry]:最终获得des计算的结果：" + (asciiToNibbles(result, len) != null ? ISOUtils.hexString(asciiToNibbles(result, len)) : "null"));
            logger.debug("[proDesEncry]:获取响应pinpadPackage.getPinpadRspCode end");
            return asciiToNibbles(result, len);
        } else {
            logger.error("[proDesEncry]:des计算，响应格式不对，是0x02开头");
            return null;
        }
    }
}
