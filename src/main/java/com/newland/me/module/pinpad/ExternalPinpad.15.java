package com.newland.me.module.pinpad;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.externalPin.PinpadExtParams;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDeviceModule;
import com.newland.ndk.NdkApiManager;
import com.newland.ndk.types.ST_SEC_RSA_KEY;
import java.util.Arrays;

/**
 * File description: 外接密码键盘模块
 */
public class ExternalPinpad extends AbstractDeviceModule implements ExternalPinInput {

    /**
     * Defaults to SP100_OVERSEAS; only SP10 and SP100_OVERSEAS have a branch, so any other type
     * returns without calling the listener.
     */
    private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);
    public PinpadChannel channel;

    /**
     * Starts an offline PIN entry on the external pinpad and reports the outcome only through the
     * listener. Every exception raised inside, including the unsupported-type and -103 failures,
     * is turned into an error PinInputEvent by the catch block.
     */
    @Override
    public void startOfflinePinInput(int masterKeyIndex, KeyManageType wkeyEncryptKeyType, int timeout,
                                     byte[] modulus, byte[] exponent,
                                     DeviceEventListener<PinInputEvent> listener, PinpadExtParams pinpadExtParams) {
        try {
            logger.debug("[startOfflinePinInput]:KeyManageType:"+wkeyEncryptKeyType);
            logger.debug("[startOfflinePinInput]:masterKeyIndex:"+masterKeyIndex+";timeout:"+timeout +
                    ";pinInputListener:"+listener+";pinpadExtParams:" +pinpadExtParams+";modulus:" +
                    (modulus==null?null: ISOUtils.hexString(modulus)+";exponent:"+(exponent==null?null:ISOUtils.hexString(exponent))));
            if (pinpadType == ExternalPinpadType.SP10) {
                //外接密码键盘sp10 不支持获取离线pin
                logger.error("[startOfflinePinInput]:unsupport this operation");
                throw new UnsupportedOperationException("unsupport this operation");
            }else if(pinpadType == ExternalPinpadType.SP100_OVERSEAS){
                int keyIndex = masterKeyIndex;
                byte[] pinDialog = "1111111111111111111".getBytes();
                // Request layout: flag, key index, algorithm, dialog length, dialog bytes, then 10
                // trailing bytes. With the 19-byte dialog this is 33 bytes: dialog at 4..22,
                // length limit at 23, timeout at 25, 0x1C at 27..30, and 31..32 left zero.
                byte[] req = new byte[14 + pinDialog.length];
                byte[] cmd = new byte[]{(byte) 'd', (byte) '8'};//0x64, 0x38
                req[0] = (byte) 1;
                req[1] = (byte) keyIndex;
                int algorithmMode;
                // The request byte and the algorithm code later passed to NDK_SecVerifyPIN must
                // match, so both are set together. Any other key type is rejected before anything
                // is sent.
                if(wkeyEncryptKeyType == KeyManageType.MKSK) {
                    req[2] = 0;
                    algorithmMode = 0;
                }else if(wkeyEncryptKeyType == KeyManageType.MKSK_AES){
                    req[2] = 1;
                    algorithmMode = 1;
                }else if(wkeyEncryptKeyType == KeyManageType.SM4){
                    req[2] = 2;
                    algorithmMode = 2;
                }else{
                    throw new UnsupportedOperationException("unsupport this AlgorithmMode");
                }
                req[3] = (byte) pinDialog.length;
                System.arraycopy(pinDialog, 0, req, 4, pinDialog.length);
                // A maximum length of 12 is used unless the caller supplies a positive maximum.
                // Values above 127 wrap when cast to byte.
                byte pinLenLimit = (byte) 12;
                if (pinpadExtParams != null && pinpadExtParams.getInputMaxLen() > 0) {
                    pinLenLimit = (byte) pinpadExtParams.getInputMaxLen();
                }
                req[4 + pinDialog.length] = pinLenLimit;
                req[5 + pinDialog.length] = 0;

                //超时时间
                req[6 + pinDialog.length] = (byte) timeout;
                req[7 + pinDialog.length] = 0;
                req[8 + pinDialog.length] = (byte) 0x1C;
                req[9 + pinDialog.length] = (byte) 0x1C;
                req[10 + pinDialog.length] = (byte) 0x1C;
                req[11 + pinDialog.length] = (byte) 0x1C;
                byte[] res  = null;
                res = channel.transceive(cmd, req, timeout * 1000,
                        true);
                // A null reply or a first byte of 0x15 is treated as a transport failure and
                // thrown with code -103. The catch block then hands it to the listener.
                if (res == null || res[0] == 0x15) {
                    String message = "Input pin failure,res=" + (res == null ? "null" : ISOUtils.hexString(res));
                    throw new DeviceRTException(-103, message);
                }
                // This is reached only when a reply passed the check above.
                channel.finish();
                // A valid reply starts with 0x64 0x39, bytes 3..4 carry the ASCII status, byte 5
                // the key pressed and byte 6 the PIN length.
                if(Arrays.equals(new byte[]{res[0], res[1]}, new byte[]{(byte) 0x64, (byte) 0x39})){//0x64,0x39
                    if (Arrays.equals(new byte[] {res[3], res[4]}, new byte[]{(byte) 0x30, (byte) 0x30})) {//0x30,0x30
                        logger.debug("[startOfflinePinInput]:Input pin successful，key value" + res[5]);
                        if (Arrays.equals(new byte[]{res[5]}, new byte[]{(byte) 0x36})) {//0x36是取消
                            //按了取消按钮
                            logger.info("[startOfflinePinInput]:Press cancel key");
                            listener.onEvent(new PinInputEvent(), null);
                            return;
                        } else if (Arrays.equals(new byte[]{res[5]}, new byte[]{(byte) 0x30}) && res[6] == 0) { //0x30 确认
                            logger.debug("[startOfflinePinInput]:Press confirmation key");
                            byte[] encryptPin = new byte[]{};
                            listener.onEvent(new PinInputEvent(0, encryptPin, null), null);
                            return;
                        }else { //输入了密码
                            byte pinLen = res[6];
                            logger.debug("[startOfflinePinInput]:Password length:" + pinLen);
                            // The encrypted PIN is 8 bytes for MKSK and 16 bytes for AES or SM4,
                            // starting at byte 7. Next comes a one-byte key length, then the key.
                            // For MKSK that puts the key length at 15 and the key from 16.
                            byte[] pinData = new byte[8];
                            if(wkeyEncryptKeyType != null && (wkeyEncryptKeyType == KeyManageType.MKSK_AES || wkeyEncryptKeyType == KeyManageType.SM4)){
                                pinData = new byte[16];
                            }
                            System.arraycopy(res, 7, pinData, 0, pinData.length);
                            logger.debug("[startOfflinePinInput]:Get pin，response" + ISOUtils.hexString(pinData));
                            byte pinKeyLen = res[7 + pinData.length];
                            byte[] pinKey = new byte[pinKeyLen];
                            System.arraycopy(res, 8 + pinData.length, pinKey, 0, pinKeyLen);
                            logger.debug("[startOfflinePinInput]:encryptedPinKey:" + ISOUtils.hexString(pinKey));

                            ST_SEC_RSA_KEY stSecRsaKey = null;
                            int pintype = 0;
                            // A supplied exponent selects enciphered offline PIN (type 1), so
                            // modulus must then be non-null. usBits is the modulus size in bits,
                            // for example 128 bytes gives 1024.
                            if (exponent != null ) {
                                stSecRsaKey = new ST_SEC_RSA_KEY();
                                stSecRsaKey.usBits = modulus.length * 8;
                                stSecRsaKey.sExponent = exponent;
                                stSecRsaKey.sModulus = modulus;
                                pintype = 1;
                            }
                            byte[] encryptPinForSdk = new byte[16];
                            byte[] cipherPan = "1111111111111111111\0".getBytes();
                            logger.debug("[startOfflinePinInput]:cipherPan:" + ISOUtils.hexString(cipherPan)+";offlinePinType:"+pintype);
                            logger.debug("[startOfflinePinInput]:rsaKey:"+stSecRsaKey);
                            int ret = NdkApiManager.getNdkApiManager().getSecN().NDK_SecVerifyPIN((byte) keyIndex, (byte) algorithmMode, (byte) pinKeyLen, pinKey, cipherPan, pinData.length, pinData, stSecRsaKey, encryptPinForSdk, (byte) pintype);
                            if(ret == 0){
                                // Only the first 8 of the 16 bytes returned by the SDK are
                                // reported as the PIN block.
                                byte[] encryptPin = new byte[8];
                                System.arraycopy(encryptPinForSdk,0,encryptPin,0,8);
                                logger.debug("[startOfflinePinInput]:finalPinBlock:"+ISOUtils.hexString(encryptPin));
                                listener.onEvent(new PinInputEvent(8, encryptPin, null), null);
                            }else{
                                logger.error("[startOfflinePinInput]:NDK_SecVerifyPIN failed,ret="+ret);
                                String message = "NDK_SecVerifyPIN failed,ret=" + ret;
                                DeviceInvokeException exception = new DeviceInvokeException(message);
                                PinInputEvent event = new PinInputEvent(exception);
                                listener.onEvent(event, null);
                            }
                        }

                    } else {
                        logger.debug("[startOfflinePinInput]:Input pin failure");
                        String errorInfo = "Error";
                        // The status bytes are read as ASCII. "04" is reported like a cancel, as
                        // an empty event. Other codes become an error event, and unknown codes use
                        // the text "Error".
                        String errCode = new String(new byte[]{res[3], res[4]});
                        if("02".equals(errCode)) {
                            errorInfo = "General error";
                        } else if("04".equals(errCode)){
                            listener.onEvent(new PinInputEvent(), null);
                            return;
                        }else if("42".equals(errCode)){
                            errorInfo = " Bad Key Tag";
                        }else if("43".equals(errCode)){
                            errorInfo = "Bad Key Index";
                        }
                        logger.error("[startOfflinePinInput]:errorInfo:"+errorInfo);
                        DeviceInvokeException exception = new DeviceInvokeException(errorInfo);
                        PinInputEvent event = new PinInputEvent(exception);
                        listener.onEvent(event, null);
                        return;
                    }
                }else {
                    String message = "input pin  failed,res=" + (res == null ? "null" : ISOUtils.hexString(res));
                    DeviceInvokeException exception = new DeviceInvokeException(message);
                    PinInputEvent event = new PinInputEvent(exception);
                    listener.onEvent(event, null);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = "" +e;
            DeviceInvokeException exception = new DeviceInvokeException(errorMsg);
            PinInputEvent event = new PinInputEvent(exception);
            listener.onEvent(event, null);
            return;
        }
    }

    /**
     * Holds a status text with its numeric code.
     */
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
