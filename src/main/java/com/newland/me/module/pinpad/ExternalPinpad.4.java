package com.newland.me.module.pinpad;

import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractModule;
import java.util.Arrays;

// External PIN pad module: MAC calculation, encrypted data exchange over the pinpad channel,
// and the conversion helpers between bytes and nibble-based ASCII form.
public class ExternalPinpad extends AbstractModule implements ExternalPinInput {

    private static final byte headerLength = 6;
    private static final int DEFAULT_FLAG = 0x01;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);
    private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS;
    private static int sequence = 0;

    public PinpadChannel channel;
    private int calcMode = 0;

    private static int defaultKeyIndex = 1;

    private boolean restructureCommand = true;

    public boolean isRestructureCommand() {
        logger.debug("[isRestructureCommand] isRestructureCommand:" + restructureCommand);
        return restructureCommand;
    }

    // Each byte becomes two ASCII characters: high nibble + 'A', low nibble + 'A'
    public byte[] nibblesToAscii(byte[] nibbles, int length) {

        byte[] result = new byte[length * 2];
        int low = 0x0f;
        int high = 0xf0;
        int temp = 0;
        for (int i = 0; i < length; i++) {
            byte tempByte = (byte) ((nibbles[i] & high) >> 4);
            result[temp] = (byte) (tempByte + 0x41);
            temp++;
            result[temp] = (byte) ((nibbles[i] & low) + 0x41);
            temp++;
        }
        return result;
    }

    public byte[] asciiToNibbles(byte[] ascii, int length) {
        if (length > 256) {
            logger.error("[getData]:转换数据长度大于256");
            return null;
        }

        byte[] result = new byte[length / 2];
        int temp = 0;

        for (int i = 0; i < length; i++) {
            if (i % 2 == 0) {
                result[temp] = (byte) ((ascii[i] - 0x41) << 4);
            } else {
                byte lowByte = (byte) (ascii[i] - 0x41);
                result[temp] = (byte) ((result[temp] & 0xff) | (lowByte & 0xf));
                temp++;
            }
        }
        return result;
    }

    public byte[] calcMac2(int algorithmType, int workKeyIdx, byte[] originalData, MacAlgorithm macAlgorithm) {
        if (workKeyIdx < 0 || workKeyIdx > 167) {
            throw new DeviceInvokeException("主密钥索引不在0-167");
        }

        String src;
        byte[] cursorSourceBytes = originalData;
        byte[] macResp;

        if (macAlgorithm == MacAlgorithm.SM4) {
            src = channel.formatSm4MacData(originalData) == null ? null
                    : ISOUtils.hexString(channel.formatSm4MacData(originalData));
            logger.debug("[calMac]:cursorSourceBytessrc" + src);
            cursorSourceBytes = ISOUtils.hex2byte(src);

            if (calcMode == 0) {
                byte[] temp0 = new byte[16];
                System.arraycopy(cursorSourceBytes, 0, temp0, 0, 16);
                byte[] b1 = desEncrypt(algorithmType, workKeyIdx, defaultKeyIndex, temp0);

                logger.debug(
                        "[calMac]:cursorSourceBytes-des" + ISOUtils.hexString(b1) + cursorSourceBytes.length);
                if (cursorSourceBytes.length > 16) {
                    for (int j = 0; j < (cursorSourceBytes.length / 16) - 1; j++) {
                        byte[] temp = new byte[16];
                        System.arraycopy(cursorSourceBytes, (j + 1) * 16, temp, 0, 16);
                        byte[] b2 = channel.xor(b1, temp);
                        logger.debug(
                                "[calMac]:cursorSourceBytes-pinpadPackage.xor" + ISOUtils.hexString(b2));
                        b1 = desEncrypt(algorithmType, workKeyIdx, defaultKeyIndex, b2);
                        logger.debug("[calMac]:cursorSourceBytes" + ISOUtils.hexString(b1));
                    }
                }
                logger.debug("[calMac]:cursorSourceBytes" + (b1 == null ? null : ISOUtils.hexString(b1)));
                if (b1 != null) {
                    byte[] result = new byte[16];
                    System.arraycopy(b1, 0, result, 0, 16);
                    return result;
                } else {
                    return null;
                }
            } else if (calcMode == 1) {
                byte[] temp0 = new byte[16];
                System.arraycopy(cursorSourceBytes, 0, temp0, 0, 16);
                logger.debug(
                        "[calMac]:cursorSourceBytes" + ISOUtils.hexString(temp0) + cursorSourceBytes.length);
                if (cursorSourceBytes.length > 16) {
                    for (int j = 0; j < (cursorSourceBytes.length / 16) - 1; j++) {
                        byte[] temp = new byte[16];
                        System.arraycopy(cursorSourceBytes, (j + 1) * 16, temp, 0, 16);
                        temp0 = channel.xor(temp0, temp);
                        logger.debug(
                                "[calMac]:cursorSourceBytes-pinpadPackage.xor" + ISOUtils.hexString(temp0));
                    }
                }
                logger.debug(
                        "[calMac]:cursorSourceBytes" + (temp0 == null ? null : ISOUtils.hexString(temp0)));

                byte[] b1 = ISOUtils.hexString(temp0).getBytes();
                logger.debug(
                        "[calMac]:cursorSourceBytes 32hex:" + (b1 == null ? null : ISOUtils.hexString(b1)));
                byte[] left = new byte[16];
                byte[] right = new byte[16];
                System.arraycopy(b1, 0, left, 0, 16);
                System.arraycopy(b1, 16, right, 0, 16);
                logger.debug("" + ISOUtils.hexString(left));
                logger.debug("" + ISOUtils.hexString(right));

                byte[] b2 = desEncrypt(algorithmType, workKeyIdx, defaultKeyIndex, left);
                logger.debug("" + (b2 == null ? null : ISOUtils.hexString(b2)));
                byte[] temp1 = channel.xor(b2, right);
                logger.debug("[calMac]:tempBlock" + (temp1 == null ? null : ISOUtils.hexString(temp1)));

                byte[] b3 = desEncrypt(algorithmType, workKeyIdx, defaultKeyIndex, temp1);
                logger.debug("" + (b3 == null ? null : ISOUtils.hexString(b3)));
                if (b3 != null) {
                    byte[] b4 = ISOUtils.hexString(b3).getBytes();
                    byte[] res = new byte[16];
                    System.arraycopy(b4, 0, res, 0, 16);
                    return res;
                } else {
                    return null;
                }
            }
        }
        src = channel.formatMacData(cursorSourceBytes) == null ? null
                : ISOUtils.hexString(channel.formatMacData(cursorSourceBytes));
        logger.debug("[calMac]:cursorSourceBytessrc" + src);
        if (src == null) {
            return null;

        }
        cursorSourceBytes = ISOUtils.hex2byte(src);
        byte[] cursorSourceBytes1 = new byte[8];// 存储要加密的前8字节数据
        System.arraycopy(cursorSourceBytes, 0, cursorSourceBytes1, 0, 8);
        if (macAlgorithm == MacAlgorithm.MAC_X919) {
            if (cursorSourceBytes.length > 8) {
                byte[] cursorSourceBytes2 = new byte[8];// 存储要加密的后8字节数据
                byte[] cursorSourceBytes_Qian8 = new byte[cursorSourceBytes.length - 8];// 存储要加密的前半部分数据

                System.arraycopy(cursorSourceBytes, cursorSourceBytes.length - 8, cursorSourceBytes2, 0, 8);
                System.arraycopy(cursorSourceBytes, 0, cursorSourceBytes_Qian8, 0, cursorSourceBytes.length - 8);
                logger.debug("[calMac]:cursorSourceBytes后8个字节数据" + ISOUtils.hexString(cursorSourceBytes2));
                logger.debug("[calMac]:cursorSourceBytes前部分数据" + ISOUtils.hexString(cursorSourceBytes_Qian8));
                logger.debug("[calMac]:cursorSourceBytes" + ISOUtils.hexString(cursorSourceBytes1));
                // 先将前8字节数据用算法48加密
                byte[] finalResult_arr1 = desEncrypt(48, workKeyIdx, defaultKeyIndex, cursorSourceBytes1);
                logger.debug("[calMac]:cursorSourceBytes----des--" + ISOUtils.hexString(finalResult_arr1));
                byte pinpadPackageXOR[] = null;
                // 前部分数据逐块异或后继续用算法48加密
                if (cursorSourceBytes_Qian8.length > 8) {
                    for (int j = 0; j < (cursorSourceBytes_Qian8.length / 8) - 1; j++) {
                        byte[] tempBytes = new byte[8];
                        System.arraycopy(cursorSourceBytes_Qian8, (j + 1) * 8, tempBytes, 0, 8);
                        logger.debug("[calMac]:cursorSourceBytes-tempBytes--" + ISOUtils.hexString(tempBytes));
                        pinpadPackageXOR = channel.xor(finalResult_arr1, tempBytes);
                        logger.debug("[calMac]:cursorSourceBytes--pinpadPackage.xor-" + ISOUtils.hexString(pinpadPackageXOR));
                        finalResult_arr1 = desEncrypt(48, workKeyIdx, defaultKeyIndex, pinpadPackageXOR);
                        logger.debug("[calMac]:cursorSourceBytes----des--" + ISOUtils.hexString(finalResult_arr1));
                    }
                }
                pinpadPackageXOR = channel.xor(finalResult_arr1, cursorSourceBytes2);

                byte[] mac = desEncrypt(algorithmType, workKeyIdx, defaultKeyIndex, pinpadPackageXOR);
                logger.debug((mac == null ? "null" : ISOUtils.hexString(mac)));//最终MAC值
                return mac;

            } else {
                return desEncrypt(algorithmType, workKeyIdx, defaultKeyIndex, cursorSourceBytes1);
            }
        } else if (macAlgorithm == MacAlgorithm.MAC_X99) {
            // 逐块异或后加密，迭代到最后一块数据
            if (cursorSourceBytes.length > 8) {
                logger.debug("[calMac]:cursorSourceBytes" + ISOUtils.hexString(cursorSourceBytes1));
                byte[] finalResult_arr1 = desEncrypt(algorithmType, workKeyIdx, defaultKeyIndex, cursorSourceBytes1);
                logger.debug("[calMac]:cursorSourceBytes----des--" + ISOUtils.hexString(finalResult_arr1));
                byte pinpadPackageXOR[] = null;
                if (cursorSourceBytes.length > 8) {
                    for (int j = 0; j < (cursorSourceBytes.length / 8) - 1; j++) {
                        byte[] tempBytes = new byte[8];
                        System.arraycopy(cursorSourceBytes, (j + 1) * 8, tempBytes, 0, 8);
                        logger.debug("[calMac]:cursorSourceBytes-tempBytes--" + ISOUtils.hexString(tempBytes));
                        pinpadPackageXOR = channel.xor(finalResult_arr1, tempBytes);
                        logger.debug("[calMac]:cursorSourceBytes--pinpadPackage.xor-" + ISOUtils.hexString(pinpadPackageXOR));
                        finalResult_arr1 = desEncrypt(algorithmType, workKeyIdx, defaultKeyIndex, pinpadPackageXOR);
                        logger.debug("[calMac]:cursorSourceBytes----des--" + ISOUtils.hexString(finalResult_arr1));
                    }
                }
                return finalResult_arr1;

            } else {
                return desEncrypt(algorithmType, workKeyIdx, defaultKeyIndex, cursorSourceBytes1);
            }

        } else {
            // 先将所有8字节数据块依次异或，再加密
            if (cursorSourceBytes.length > 8) {
                for (int j = 0; j < (cursorSourceBytes.length / 8) - 1; j++) {
                    byte[] temp = new byte[8];
                    System.arraycopy(cursorSourceBytes, (j + 1) * 8, temp, 0, 8);
                    cursorSourceBytes1 = channel.xor(cursorSourceBytes1, temp);
                }
            }
            logger.debug("[calMac]:cursorSourceBytes" + ISOUtils.hexString(cursorSourceBytes1) + "cursorSourceByteslen" + cursorSourceBytes1.length);
            if (macAlgorithm == MacAlgorithm.MAC_9606) {
                return desEncrypt(algorithmType, workKeyIdx, defaultKeyIndex, cursorSourceBytes1);
            } else {
                byte[] b1 = ISOUtils.hexString(cursorSourceBytes1).getBytes();
                logger.debug("[calMac]:cursorSourceBytes" + ISOUtils.hexString(b1));
                byte[] left = new byte[8];
                byte[] right = new byte[8];
                System.arraycopy(b1, 0, left, 0, 8);
                System.arraycopy(b1, 8, right, 0, 8);
                logger.debug("" + ISOUtils.hexString(left));
                logger.debug("" + ISOUtils.hexString(right));

                byte[] b2 = desEncrypt(algorithmType, workKeyIdx, defaultKeyIndex, left);
                logger.debug("" + (b2 == null ? null : ISOUtils.hexString(b2)));
                byte[] temp1 = channel.xor(b2, right);
                logger.debug("[calMac]:tempBlock" + (temp1 == null ? null : ISOUtils.hexString(temp1)));

                byte[] b3 = desEncrypt(algorithmType, workKeyIdx, defaultKeyIndex, temp1);
                logger.debug("" + (b3 == null ? null : ISOUtils.hexString(b3)));
                if (b3 != null) {
                    byte[] b4 = ISOUtils.hexString(b3).getBytes();
                    byte[] res = new byte[8];
                    System.arraycopy(b4, 0, res, 0, 8);
                    return res;
                } else {
                    return null;
                }
            }
        }
    }

    public byte[] decryptData(EncryptAlgorithm.ManufacturerAlgorithm manufacturerAlgorithm, int keyIndex,
                              byte[] CiphertextData) {
        byte[] payload = nibblesToAscii(CiphertextData, CiphertextData.length);
        byte[] rsp;
        byte[] result;
        byte[] endbn = new byte[payload.length + headerLength];
        endbn[0] = 27;
        if (manufacturerAlgorithm == EncryptAlgorithm.ManufacturerAlgorithm.STANDARD) {
            endbn[1] = 107;
        } else if (manufacturerAlgorithm == EncryptAlgorithm.ManufacturerAlgorithm.SM4) {
            endbn[1] = 97;
        }

        endbn[2] = (byte) keyIndex;
        endbn[3] = (byte) sequence;
        System.arraycopy(payload, 0, endbn, 4, payload.length);
        endbn[payload.length + 4] = 13;
        endbn[payload.length + 5] = 10;
        logger.debug("[proDesdecrypt]:payload:" + ISOUtils.hexString(endbn));

        rsp = channel.sendCommand(null, endbn, 5000, true);
        if (rsp != null && rsp.length >= 1) {
            byte[] send = new byte[]{};
            rsp = channel.exchange(send, 5000);

            logger.debug("[proDesdecrypt]:rspDecryKeyCode:" + ISOUtils.hexString(rsp));
            result = new byte[]{rsp[rsp.length - 1]};

            if (Arrays.equals(result, new byte[]{2})) {
                byte[] sendLength = new byte[]{};
                rsp = channel.exchange(sendLength, 5000);
                int stars = rsp[rsp.length - 1] & 0xff;
                logger.debug("[proDesdecrypt]:Decryption len:" + stars);
                byte[] sendLengtg = PinpadChannel.lengthToBytes(stars);

                byte[] getDecryptionData = new byte[]{-64, 2, 0, 60, sendLengtg[0], sendLengtg[1]};
                rsp = channel.exchange(getDecryptionData, 5000);
                logger.debug("[proDesdecrypt]:Decryption result:" + (rsp == null ? "null" : ISOUtils.hexString(rsp)));
                byte[] decryResult = new byte[stars];
                System.arraycopy(rsp, rsp.length - stars, decryResult, 0, stars);
                logger.debug("[proDesdecrypt]:Decryption result2:" + ISOUtils.hexString(decryResult));
                logger.debug("[proDesdecrypt]:Decryption result3:" + (asciiToNibbles(decryResult, decryResult.length) == null ? "null" : ISOUtils.hexString(asciiToNibbles(decryResult, decryResult.length))));
                result = asciiToNibbles(decryResult, decryResult.length);
            } else {
                logger.error("[proDesdecrypt]:The format is wrong. Not end with 02");
                return null;
            }
        } else {
            logger.error("[proDesdecrypt]:Serial port communication failure");
            return null;
        }
        return result;
    }

    public byte[] transmitEncrypted(byte[] CiphertextData) {
        byte[] payload = nibblesToAscii(CiphertextData, CiphertextData.length);
        // 完成整个交互
        byte[] rsp;
        byte[] endbn = new byte[CiphertextData.length * 2 + 5];
        endbn[0] = 27;
        endbn[1] = 84;
        endbn[2] = 0;

        System.arraycopy(payload, 0, endbn, 3, payload.length);
        endbn[CiphertextData.length * 2 + 3] = 13;
        endbn[CiphertextData.length * 2 + 4] = 10;
        logger.debug("" + ISOUtils.hexString(endbn));
        if (channel.sendCommand(null, endbn, 5000, true) == null) {
            logger.error("");
            return null;
        } else {
            byte[] send = new byte[]{};
            rsp = channel.exchange(send, 5000);
            logger.debug("" + (rsp == null ? "null" : ISOUtils.hexString(rsp)));

            // 判断返回值是否合法
            byte[] result = new byte[]{rsp[rsp.length - 1]};
            if (Arrays.equals(result, new byte[]{2})) {
                logger.debug("");
            } else {
                return null;
            }
        }


        byte[] sendLength = new byte[]{};

        rsp = channel.exchange(sendLength, 5000);
        int stars = rsp[rsp.length - 1] & 0xff;
        logger.debug("" + stars);
        byte[] sendLengtg = PinpadChannel.lengthToBytes(stars);

        byte[] getDecryptionData = new byte[]{-64, 2, 0, 60, sendLengtg[0], sendLengtg[1]};
        rsp = channel.exchange(getDecryptionData, 5000);
        logger.debug("" + (rsp == null ? "null" : ISOUtils.hexString(rsp)));
        byte[] decryResult = new byte[stars];
        System.arraycopy(rsp, rsp.length - stars, decryResult, 0, stars);
        logger.debug("" + (asciiToNibbles(decryResult, decryResult.length) == null ? "null" : ISOUtils.hexString((asciiToNibbles(decryResult, decryResult.length)))));

        return asciiToNibbles(decryResult, decryResult.length);

    }

    @Override
    public void backToMainScreen() {
        logger.debug("[backToMainScreen]");
        if (pinpadType == ExternalPinpadType.SP10) {
            byte[] request = new byte[]{56, 56};
            byte[] rsp = channel.sendCommand(request, null, 5000, true);
            if (rsp == null || rsp[0] == 21) {
                logger.error("[backToMainScreen]:failure.res="
                        + (rsp == null ? "null" : ISOUtils.hexString(rsp)));
                throw new DeviceInvokeException("Return to main screen failure.");
            }
            channel.reset();
        }
    }

}
