package com.newland.me.module.pinpad;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.KeyType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseDeviceModule;
import java.util.Arrays;

public class ExternalPinpad extends BaseDeviceModule implements ExternalPinInput {
    private static final byte headerLength = 6;
    private static int sequence = 0;
    private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);
    private int keyIndex = -1;
    private int cachedArg2 = -1;
    private int keyUsage = -1;
    private WorkingKeyType workingKeyType = null;
    public PinpadChannel channel;

    /**
     * 解密数据。 <br/>
     * SP100 参数格式：[密钥索引:1byte][解密类型,0x04:ECB,0x03:CBC][数据长度:2byte][数据]
     * [0x00 0x00][IV,仅 CBC 模式时存在]
     *
     * @param encrypt
     *            {@link WorkingKey }
     * @param encryptType
     *            {@link EncryptType }
     * @param encryptedData
     *            encrypted data <br/>
     * @param IV
     *            CBC 模式的初始向量 <br/>
     * @param keyID
     *            KeyID
     * @return Decrypt data
     */
    @Override
    @Deprecated
    public byte[] decrypt(WorkingKey encrypt,
                          EncryptType encryptType, byte[] encryptedData, byte[] IV, int keyID) {
        //PP60 设备通过指令解密
        if(this.pinpadType == ExternalPinpadType.PP60){
            com.newland.me.command.pinpad.DecryptCommand decryptReq = new com.newland.me.command.pinpad.DecryptCommand(encrypt, encryptType,encryptedData,IV,keyID);
            com.newland.me.command.pinpad.DecryptCommand.Response resp = (com.newland.me.command.pinpad.DecryptCommand.Response) execute(decryptReq);
            return resp.getResult();
        }else if(this.pinpadType == ExternalPinpadType.SP10){
            if (encryptedData == null || encryptedData.length < 1) {
                logger.error("[decrypt]:\u5f85\u8ba1\u7b97\u6570\u636e\u4e0d\u80fd\u4e3a\u7a7a");
                return null;
            }
            if(encryptType == EncryptType.ENCRYPT_CBC){
                logger.error("");
                throw new UnsupportedOperationException("\u4e0d\u652f\u6301CBC\u6a21\u5f0f\u89e3\u5bc6\u64cd\u4f5c");
            }

            String wkData = this.loadKeyValue("DATAENCRYPT");
            logger.debug("[decrypt]:wkData:" + wkData);
            boolean isok = this.loadWorkingKey2(49, keyID, sequence, ISOUtils.hex2byte(wkData), WorkingKeyType.DATAENCRYPT);
            if (!isok) {
                logger.error("[decrypt]:\u78c1\u9053\u79d8\u94a5\u4e0d\u5b58\u5728");
                return null;
            }
            keyIndex = -1;
            cachedArg2 = -1;
            keyUsage = -1;
            workingKeyType = null;

            logger.debug("[decrypt]:input:" + (encryptedData == null ? null : ISOUtils.hexString(encryptedData)));

            byte[] dataToDecry = this.nibblesToAscii(encryptedData, encryptedData.length);

            logger.debug("[decrypt]:dataToDecry:" + (dataToDecry == null ? null : ISOUtils.hexString(dataToDecry)));

            byte[] payload = new byte[headerLength + dataToDecry.length];
            payload[0] = 0x1b; // ESC
            payload[1] = 0x6b;
            payload[2] = (byte) keyID;
            payload[3] = (byte) sequence;
            System.arraycopy(dataToDecry, 0, payload, 4, dataToDecry.length);
            payload[4 + dataToDecry.length] = 0x0D;
            payload[4 + dataToDecry.length + 1] = 0x0A;

            logger.debug("[decrypt]:payload:" + ISOUtils.hexString(payload));

            byte[] resTerminalBlockCalc = channel.sendCommand(null, payload, 5000, true);
            if (resTerminalBlockCalc == null || resTerminalBlockCalc.length < 1) {
                logger.error("");
                return null;
            }
            // 取解密状态
            byte[] rspDecryKeyCode = channel.exchange(new byte[]{}, 5000);
            logger.debug("[decrypt]:rspDecryKeyCode:" + (resTerminalBlockCalc == null ? null : ISOUtils.hexString(rspDecryKeyCode)));

            // 状态字节应为 0x02
            byte[] RSPStatus = new byte[]{rspDecryKeyCode[rspDecryKeyCode.length - 1]};
            if (!Arrays.equals(RSPStatus, new byte[]{0x02})) {
                logger.error("[decrypt]:\u89e3\u5bc6\u8ba1\u7b97\uff0c\u54cd\u5e94\u683c\u5f0f\u4e0d\u5bf9\uff0c\u662f0x02\u5f00\u5934");
                return null;
            }

            // 取解密结果长度
            byte[] rspDecryResultCode = channel.exchange(new byte[]{}, 5000);
            // 按无符号字节取长度
            int calcResultLen = rspDecryResultCode[rspDecryResultCode.length - 1] & 0xFF;

            logger.debug("[decrypt]:\u89e3\u5bc6\u7ed3\u679c\u957f\u5ea6\uff1a" + calcResultLen);

            byte[] lendata = PinpadChannel.lengthToBytes(calcResultLen);

            //取解密结果的cmd
            byte[] decryptResultCMD = new byte[]{(byte) 0xC0, 0x02, 0x00, 0x3C, lendata[0], lendata[1]};
            byte[] decryptResult = channel.exchange(decryptResultCMD, 5000);

            logger.debug("" + (decryptResult == null ? "null" : ISOUtils.hexString(decryptResult)));

            if (decryptResult == null || decryptResult.length < calcResultLen) {
                logger.error("[decrypt]:decrypt result length mismatch, expected " + calcResultLen);
                return null;
            }

            byte[] band2 = new byte[calcResultLen];

            System.arraycopy(decryptResult, decryptResult.length - calcResultLen, band2, 0, calcResultLen);

            // 结果是：解密之后是ASCII字符，要转成字节数组
            byte[] decrypted = this.asciiToNibbles(band2, calcResultLen);
            logger.debug("[decrypt]:\u6700\u7ec8\u83b7\u5f97\u89e3\u5bc6\u7684\u7ed3\u679c\uff1a" + (decrypted == null ? "null" : ISOUtils.hexString(decrypted)));
            return decrypted;

        }else if(this.pinpadType == ExternalPinpadType.SP100_OVERSEAS){
            byte[] command;
            command = new byte[]{(byte) 0x38, (byte) 0x30};
            String hexstring = null;
            if (channel.padData(encryptedData) != null) {
                hexstring = ISOUtils.hexString(channel.padData(encryptedData));
            }

            logger.debug("" + hexstring);
            byte[] src = ISOUtils.hex2byte(hexstring);
            byte[] cmddata;
            if (encryptType == EncryptType.ENCRYPT_CBC) {
                cmddata = new byte[src.length + 6 + IV.length];
            } else {
                cmddata = new byte[src.length + 6];
            }
            cmddata[0] = (byte) encrypt.getIndex();
            if (encryptType == EncryptType.ENCRYPT_ECB) {
                cmddata[1] = 0x04;
            } else {
                cmddata[1] = 0x03;
            }
            byte[] bt = ISOUtils.intToBytes(src.length, 2, true);
            System.arraycopy(bt, 0, cmddata, 2, bt.length);
            System.arraycopy(src, 0, cmddata, 4, src.length);
            cmddata[src.length + 4] = (byte) 0x00;
            cmddata[src.length + 5] = (byte) 0x00;
            if (encryptType == EncryptType.ENCRYPT_CBC) {
                System.arraycopy(IV, 0, cmddata, src.length + 6, IV.length);
            }

            byte[] res = this.channel.sendCommand(command, cmddata, 5000, true);
            if (res == null || res[0] == 0x15) {
                logger.debug("" + (res == null ? "null" : ISOUtils.hexString(res)));
                throw new DeviceRTException(-103, "decrypt data failed,res=" + (res == null ? "null" : ISOUtils.hexString(res)));
            } else {
                logger.debug("" + (res == null ? "null" : ISOUtils.hexString(res)));
                channel.acknowledge();
                //校验res[0],res[1]
                byte[] dataEncrypted = new byte[]{res[0], res[1]};
                if (!Arrays.equals(dataEncrypted, new byte[]{})) {
                    throw new DeviceRTException(-103, "decrypt data failed,res=" + (res == null ? "null" : ISOUtils.hexString(res)));
                }
                //解析数据
                if (Arrays.equals(new byte[]{res[4], res[5]}, new byte[]{0x30, 0x30})) {
                    if (res.length < 8) {
                        throw new DeviceRTException(-103, "decrypt data failed,res=" + ISOUtils.hexString(res));
                    }
                    byte[] datas = new byte[2];
                    System.arraycopy(res, 6, datas, 0, 2);
                    logger.debug("[decrypt]:\u6570\u636e\u89e3\u5bc6\u7ed3\u679c\u957f\u5ea6" + ISOUtils.hexString(datas));
                    logger.debug("[decrypt]:\u6570\u636e\u89e3\u5bc6\u6210\u529f len\uff1a" + ISOUtils.bytesToInt(datas, 0, 2, true));
                    int dataLen = ISOUtils.bytesToInt(datas, 0, 2, true);
                    if (dataLen < 0 || res.length - 8 < dataLen) {
                        throw new DeviceRTException(-103, "decrypt data failed,res=" + ISOUtils.hexString(res));
                    }
                    byte[] data = new byte[dataLen];
                    System.arraycopy(res, 8, data, 0, dataLen);
                    return data;
                } else {
                    logger.error("");
                    String ans = "Error";
                    byte[] answerCode = new byte[]{res[4], res[5]};
                    if ("02".equals(new String(answerCode))) {
                        ans = "General error";
                    } else if ("42".equals(new String(answerCode))) {
                        ans = "bad key tag";
                    } else if ("43".equals(new String(answerCode))) {
                        ans = "bad key index";
                    } else if ("45".equals(new String(answerCode))) {
                        ans = "bad data length ";
                    }
                    throw new DeviceRTException(-103, "decrypt data failed: AnswerCode = " + new String(answerCode) + "ERROR = " + ans + ",res=" + (res == null ? "null" : ISOUtils.hexString(res)));
                }
            }
        }
        return null;
    }

    @Override
    public byte[] decryptByMainkey(byte[] data, int mainKeyIndex) {
        logger.debug("[decryptByMainkey]");
        if (this.pinpadType == ExternalPinpadType.SP10) {
            String dataString = null;
            if (this.channel.padData(data) != null) {
                dataString = ISOUtils.hexString(channel.padData(data));
            }
            String result = "";
            for (int i = 0; i < dataString.length() / 16; i++) {
                byte[] src = ISOUtils.hex2byte(dataString.substring(i * 16, (i + 1) * 16));
                byte[] dataToencry = this.nibblesToAscii(src, src.length);
                result = result + ISOUtils.hexString(decryptMainKey(dataToencry, mainKeyIndex));
            }
            if (result != null && result != "") {
                return ISOUtils.hex2byte(result);
            }
        }

        return null;
    }

    @Override
    public boolean deleteAllKeys() {
        logger.debug("[deleteAllKeys]");
        if (this.pinpadType == ExternalPinpadType.SP10) {

            this.clearMainKey(-1);
            return false;
        } else {
            byte[] command = new byte[]{(byte) 0x36, (byte) 0x30};
            byte[] res = this.channel.sendCommand(command, null, 5000, true);
            if (res == null || res[0] == 0x15) {
                logger.error("[deleteAllKeys]:failure.res=" + (res == null ? "null" : ISOUtils.hexString(res)));
                return false;
            } else {
                channel.acknowledge();
                //校验res[0],res[1]
                byte[] dataDeleteAll = new byte[]{res[0], res[1]};
                if (Arrays.equals(dataDeleteAll, new byte[]{})) {
                    return true;
                }
                return false;
            }
        }
    }

    @Override
    public boolean deleteKey(KeyType keyType, int index) {
        throw new UnsupportedOperationException("Don't support this method");
    }

}
