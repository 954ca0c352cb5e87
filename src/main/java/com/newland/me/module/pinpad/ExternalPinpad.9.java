package com.newland.me.module.pinpad;

import com.newland.me.command.pinpad.EncryptRequest;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDeviceModule;

public class ExternalPinpad extends AbstractDeviceModule implements ExternalPinInput {
    private static int mSequence = 0;
    public PinpadChannel channel;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);
    private static final byte headerLength = 6;
    private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS;

    @Override // com.newland.mtype.module.common.externalPin.ExternalPinInput
    public byte[] encrypt(EncryptAlgorithm encryptAlgorithm, WorkingKey workingKey, byte[] data, byte[] iv, int arithmetic) {
        byte[] cbcInitTemp = iv;
        if (this.pinpadType == ExternalPinpadType.PP60) {
            EncryptRequest request;
            if (encryptAlgorithm.getKeyMode() == EncryptAlgorithm.KeyMode.ECB) {
                request = new EncryptRequest(workingKey, EncryptType.DECRYPT_ECB, data, iv, arithmetic);
            } else {
                if (encryptAlgorithm.getKeyMode() != EncryptAlgorithm.KeyMode.CBC) {
                    return null;
                }
                request = new EncryptRequest(workingKey, EncryptType.DECRYPT_ECB, data, iv, arithmetic);
            }
            return ((EncryptRequest.EncryptResponse) execute(request)).getResult();
        }
        if (this.pinpadType == ExternalPinpadType.SP10) {
            String keyValue;
            if (this.channel.prepareData(data) == null) {
                keyValue = null;
            } else {
                keyValue = ISOUtils.hexString(this.channel.prepareData(data));
            }
            if (keyValue == null) {
                return null;
            }
            if (encryptAlgorithm.getKeyMode() == EncryptAlgorithm.KeyMode.CBC && encryptAlgorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.STANDARD) {
                byte[] proDesTemp = new byte[8];
                String outData = "";
                int block = 0;
                while (block < keyValue.length() / 16) {
                    int start = block * 16;
                    block++;
                    byte[] proTemp = ISOUtils.hex2byte(keyValue.substring(start, block * 16));
                    for (int j = 0; j < 8; j++) {
                        proDesTemp[j] = (byte) (proTemp[j] ^ cbcInitTemp[j]);
                    }
                    cbcInitTemp = desEncrypt(49, arithmetic, mSequence, proDesTemp);
                    outData = outData + ISOUtils.hexString(cbcInitTemp);
                }
                if (outData != null && outData != "") {
                    return ISOUtils.hex2byte(outData);
                }
                return null;
            } else if (encryptAlgorithm.getKeyMode() == EncryptAlgorithm.KeyMode.CBC && encryptAlgorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.SM4) {
                byte[] proDesTemp = new byte[16];
                String outData = "";
                int block = 0;
                while (block < keyValue.length() / 32) {
                    int start = block * 32;
                    block++;
                    byte[] proTemp = ISOUtils.hex2byte(keyValue.substring(start, block * 32));
                    for (int j = 0; j < 16; j++) {
                        proDesTemp[j] = (byte) (proTemp[j] ^ cbcInitTemp[j]);
                    }
                    cbcInitTemp = desEncrypt(50, arithmetic, mSequence, proDesTemp);
                    outData = outData + ISOUtils.hexString(cbcInitTemp);
                }
                if (outData != null && outData != "") {
                    return ISOUtils.hex2byte(outData);
                }
                return null;
            } else if (encryptAlgorithm.getKeyMode() == EncryptAlgorithm.KeyMode.ECB && encryptAlgorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.STANDARD) {
                String outData = "";
                int block = 0;
                while (block < keyValue.length() / 16) {
                    int start = block * 16;
                    block++;
                    byte[] proTemp = ISOUtils.hex2byte(keyValue.substring(start, block * 16));
                    outData = outData + ISOUtils.hexString(desEncrypt(49, arithmetic, mSequence, proTemp));
                }
                if (outData != null && outData != "") {
                    return ISOUtils.hex2byte(outData);
                }
                return null;
            } else if (encryptAlgorithm.getKeyMode() == EncryptAlgorithm.KeyMode.ECB && encryptAlgorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.SM4) {
                String outData = "";
                int block = 0;
                while (block < keyValue.length() / 32) {
                    int start = block * 32;
                    block++;
                    byte[] proTemp = ISOUtils.hex2byte(keyValue.substring(start, block * 32));
                    outData = outData + ISOUtils.hexString(desEncrypt(50, arithmetic, mSequence, proTemp));
                }
                if (outData != null && outData != "") {
                    return ISOUtils.hex2byte(outData);
                }
                return null;
            } else {
                return null;
            }
        } else if (this.pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            String keyValue;
            if (this.channel.prepareData(data) == null) {
                keyValue = null;
            } else {
                keyValue = ISOUtils.hexString(this.channel.prepareData(data));
            }
            switch (encryptAlgorithm.getAlgorithm()) {
                case SM4:
                    if (this.channel.prepareSm4Data(data) == null) {
                        keyValue = null;
                    } else {
                        keyValue = ISOUtils.hexString(this.channel.prepareSm4Data(data));
                    }
                    break;
                default:
                    break;
            }
            if (keyValue == null) {
                return null;
            }
            byte[] inData = ISOUtils.hex2byte(keyValue);
            // Data longer than 7968 hex characters is sent to the pinpad in chunks of that size.
            if (encryptAlgorithm.getKeyMode() == EncryptAlgorithm.KeyMode.CBC) {
                switch (encryptAlgorithm.getAlgorithm()) {
                    case SM4: {
                        if (keyValue.length() <= 7968) {
                            byte[] outTemp = encryptSm4Data(workingKey.getIndex(), inData, iv, true);
                            if (outTemp == null) {
                                this.logger.error("[encrypt]:ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            return outTemp;
                        }
                        this.logger.debug("[encrypt]:4000--len：" + keyValue.length());
                        this.logger.debug("[encrypt]:4000--len：" + (keyValue.length() / 7968));
                        String outData = "";
                        int block = 0;
                        while (block < keyValue.length() / 7968) {
                            this.logger.debug("[encrypt]:CBC---");
                            int start = block * 7968;
                            block++;
                            byte[] input = ISOUtils.hex2byte(keyValue.substring(start, block * 7968));
                            this.logger.debug("[encrypt]:4000--len：" + input.length);
                            byte[] outTemp = encryptSm4Data(workingKey.getIndex(), input, iv, true);
                            if (outTemp == null) {
                                this.logger.debug("[encrypt]:ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            outData = outData + ISOUtils.hexString(outTemp);
                            System.arraycopy(outTemp, outTemp.length - 16, iv, 0, iv.length);
                            this.logger.debug("[encrypt]:outData:" + outData.length());
                        }
                        if ((keyValue.length() / 7968) * 7968 != keyValue.length()) {
                            byte[] input = ISOUtils.hex2byte(keyValue.substring((keyValue.length() / 7968) * 7968));
                            this.logger.debug("[encrypt]:ECB---" + input.length);
                            byte[] outTemp = encryptSm4Data(workingKey.getIndex(), input, iv, true);
                            if (outTemp == null) {
                                this.logger.debug("[encrypt]:ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            this.logger.debug("[encrypt]:outData:" + outData.length());
                            outData = outData + ISOUtils.hexString(outTemp);
                            this.logger.debug("[encrypt]:outData:" + outData.length());
                        }
                        if (outData == null || outData == "") {
                            return null;
                        }
                        this.logger.debug("[encrypt]:outData:" + outData);
                        return ISOUtils.hex2byte(outData);
                    }
                    case STANDARD: {
                        if (keyValue.length() <= 7968) {
                            byte[] outTemp;
                            if (encryptAlgorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.DUKPT) {
                                outTemp = encryptDukptData(workingKey.getIndex(), inData, iv, true);
                            } else {
                                outTemp = encryptData(workingKey.getIndex(), inData, iv, true);
                            }
                            if (outTemp == null) {
                                this.logger.error("[encrypt]:ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            return outTemp;
                        }
                        this.logger.debug("[encrypt]:4000--len：" + keyValue.length());
                        this.logger.debug("[encrypt]:4000--len：" + (keyValue.length() / 7968));
                        String outData = "";
                        for (int block = 0; block < keyValue.length() / 7968; block++) {
                            this.logger.debug("[encrypt]:CBC---");
                            byte[] input = ISOUtils.hex2byte(keyValue.substring(block * 7968, (block + 1) * 7968));
                            byte[] outTemp;
                            if (encryptAlgorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.DUKPT) {
                                outTemp = encryptDukptData(workingKey.getIndex(), input, cbcInitTemp, true);
                            } else {
                                outTemp = encryptData(workingKey.getIndex(), input, cbcInitTemp, true);
                            }
                            if (outTemp == null) {
                                this.logger.debug("[encrypt]:ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            outData = outData + ISOUtils.hexString(outTemp);
                            this.logger.debug("[encrypt]:outData:" + outData.length());
                            cbcInitTemp = new byte[8];
                            System.arraycopy(outTemp, outTemp.length - 8, cbcInitTemp, 0, 8);
                            this.logger.debug("[encrypt]:i:" + block + "--cbcInitTemp:" + ISOUtils.hexString(cbcInitTemp));
                        }
                        if ((keyValue.length() / 7968) * 7968 != keyValue.length()) {
                            byte[] input = ISOUtils.hex2byte(keyValue.substring((keyValue.length() / 7968) * 7968));
                            this.logger.debug("[encrypt]:ECB input.length" + input.length);
                            byte[] outTemp;
                            if (encryptAlgorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.DUKPT) {
                                outTemp = encryptDukptData(workingKey.getIndex(), input, cbcInitTemp, true);
                            } else {
                                outTemp = encryptData(workingKey.getIndex(), input, cbcInitTemp, true);
                            }
                            if (outTemp == null) {
                                this.logger.debug("[encrypt]:ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            this.logger.debug("[encrypt]:outData:" + outData.length());
                            outData = outData + ISOUtils.hexString(outTemp);
                            this.logger.debug("[encrypt]:outData:" + outData.length());
                        }
                        if (outData == null || outData == "") {
                            return null;
                        }
                        this.logger.debug("[encrypt]:outData:" + outData);
                        return ISOUtils.hex2byte(outData);
                    }
                    default:
                        return null;
                }
            } else {
                switch (encryptAlgorithm.getAlgorithm()) {
                    case SM4: {
                        if (keyValue.length() <= 7968) {
                            byte[] outTemp = encryptSm4Data(workingKey.getIndex(), inData, null, true);
                            if (outTemp == null) {
                                this.logger.error("[encrypt]:ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            return outTemp;
                        }
                        this.logger.debug("[encrypt]:4000--len：" + keyValue.length());
                        this.logger.debug("[encrypt]:4000--len：" + (keyValue.length() / 7968));
                        String outData = "";
                        int block = 0;
                        while (block < keyValue.length() / 7968) {
                            this.logger.debug("[encrypt]:ECB---");
                            int start = block * 7968;
                            block++;
                            byte[] input = ISOUtils.hex2byte(keyValue.substring(start, block * 7968));
                            this.logger.debug("[encrypt]:4000--len：" + input.length);
                            byte[] outTemp = encryptSm4Data(workingKey.getIndex(), input, null, true);
                            if (outTemp == null) {
                                this.logger.debug("[encrypt]:ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            outData = outData + ISOUtils.hexString(outTemp);
                            this.logger.debug("[encrypt]:outData:" + outData.length());
                        }
                        if ((keyValue.length() / 7968) * 7968 != keyValue.length()) {
                            byte[] input = ISOUtils.hex2byte(keyValue.substring((keyValue.length() / 7968) * 7968));
                            this.logger.debug("[encrypt]:ECB---" + input.length);
                            byte[] outTemp = encryptSm4Data(workingKey.getIndex(), input, null, true);
                            if (outTemp == null) {
                                this.logger.debug("[encrypt]:ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            this.logger.debug("[encrypt]:outData:" + outData.length());
                            outData = outData + ISOUtils.hexString(outTemp);
                            this.logger.debug("[encrypt]:outData:" + outData.length());
                        }
                        if (outData == null || outData == "") {
                            return null;
                        }
                        this.logger.debug("[encrypt]:outData:" + outData);
                        return ISOUtils.hex2byte(outData);
                    }
                    case STANDARD: {
                        if (keyValue.length() <= 7968) {
                            byte[] outTemp;
                            if (encryptAlgorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.DUKPT) {
                                outTemp = encryptDukptData(workingKey.getIndex(), inData, iv, true);
                            } else {
                                outTemp = encryptData(workingKey.getIndex(), inData, null, true);
                            }
                            if (outTemp == null) {
                                this.logger.error("[encrypt]:ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            return outTemp;
                        }
                        this.logger.debug("[encrypt]:4000--len：" + keyValue.length());
                        this.logger.debug("[encrypt]:4000--len：" + (keyValue.length() / 7968));
                        String outData = "";
                        int block = 0;
                        while (block < keyValue.length() / 7968) {
                            this.logger.debug("[encrypt]:ECB---");
                            int start = block * 7968;
                            block++;
                            byte[] input = ISOUtils.hex2byte(keyValue.substring(start, block * 7968));
                            byte[] outTemp;
                            if (encryptAlgorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.DUKPT) {
                                outTemp = encryptDukptData(workingKey.getIndex(), input, iv, true);
                            } else {
                                outTemp = encryptData(workingKey.getIndex(), input, null, true);
                            }
                            if (outTemp == null) {
                                this.logger.debug("[encrypt]:ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            outData = outData + ISOUtils.hexString(outTemp);
                            this.logger.debug("[encrypt]:outData:" + outData.length());
                        }
                        if ((keyValue.length() / 7968) * 7968 != keyValue.length()) {
                            byte[] input = ISOUtils.hex2byte(keyValue.substring((keyValue.length() / 7968) * 7968));
                            this.logger.debug("[encrypt]:ECB---" + input.length);
                            byte[] outTemp;
                            if (encryptAlgorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.DUKPT) {
                                outTemp = encryptDukptData(workingKey.getIndex(), input, iv, true);
                            } else {
                                outTemp = encryptData(workingKey.getIndex(), input, null, true);
                            }
                            if (outTemp == null) {
                                this.logger.debug("[encrypt]:ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            this.logger.debug("[encrypt]:outData:" + outData.length());
                            outData = outData + ISOUtils.hexString(outTemp);
                            this.logger.debug("[encrypt]:outData:" + outData.length());
                        }
                        if (outData == null || outData == "") {
                            return null;
                        }
                        this.logger.debug("[encrypt]:outData:" + outData);
                        return ISOUtils.hex2byte(outData);
                    }
                    default:
                        return null;
                }
            }
        } else {
            throw new UnsupportedOperationException("不支持该加密方式");
        }
    }

}
