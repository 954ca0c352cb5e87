package com.newland.me.module.pinpad;

import android.content.Context;
import com.newland.me.command.pinpad.ExternalPinInputCommand;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.externalPin.MessageExtParams;
import com.newland.mtype.module.common.externalPin.PinpadExtParams;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseDeviceModule;
import com.newland.mtypex.command.CommandResponse;
import com.newland.sdk.module.font.FontUtils;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ExternalPinpad extends BaseDeviceModule implements ExternalPinInput {
    private ExternalPinInputCommand pendingRequest;
    private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);

    private static final byte headerLength = 6;




    private static final int FLAG_OFF = 0;
    private static final int DEFAULT_FLAG = 1;


    private Context context;

    public PinpadChannel channel;

    /**
     * This holds the text left after fitting a line to the display, together with the number sent
     * as that line's length byte.
     */
    private class StatusInfo {
        private String text;
        private int code;

        public StatusInfo(String t, int c) {
            text = t;
            code = c;
        }

        public String getText() {
            return text;
        }

        public int getCode() {
            return code;
        }
    }

    @Override
    public boolean showMessage(List<String> message,MessageExtParams messageExtParams) {
        try {
            logger.debug("[showMessage]externalPinpadType:"+pinpadType);

            if(message == null ||message.size() < 1){
                logger.error("[showMessage] inputData should not be null.");
                return false;
            }

            if(pinpadType == ExternalPinpadType.SP10){
                logger.error("Don't support this method [showMessage2]");
                return false;
            }else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS){
                byte[] c = this.getVersion();
                String s = c == null? "": new String(c);
                // This is a lexicographic string comparison, not a numeric one. Any version string
                // ordering at or after "V04.00.03" passes, so "V04.00.10" passes and "V04.00.02"
                // fails. A null version becomes "" and always fails.
                if(!("V04.00.03".compareTo(s) <= 0)){
                    logger.error("Don't support this method [showMessage2], the version must be greater than or equal to V04.00.03");
                    return false;
                }

                int console = 54;
                int pos = 51;
                byte[] cmd = new byte[]{(byte)pos, (byte)console};
                byte[] dot1 = new byte[]{};
                byte[] dot2 = new byte[]{};

                StatusInfo info = null;

                int len1 = 0;
                int len2 = 0;

                FontUtils fd = new FontUtils();

                // Only one or two lines are rendered. With three or more entries both dot arrays
                // stay empty, and only the two separators are sent.
                if(message.size() == 1){
                    if(message.get(0) != null && message.get(0).length() > 0){
                        info = truncateToWidth(message.get(0));
                        dot1 = fd.getDotMatrix(context, info.getText());
                        len1 = info.getCode();
                        logger.debug("[showMessage] line1Len:"+len1+", line1:"+info.getText()+", dot:"+ ISOUtils.hexString(dot1));
                    }else {
                        dot1 = new byte[]{};
                    }

                }else if(message.size() == 2) {
                    if(message.get(0) != null && message.get(0).length() > 0){
                        info = truncateToWidth(message.get(0));

                        dot1 = fd.getDotMatrix(context, info.getText());
                        len1 = info.getCode();
                        logger.debug("[showMessage] line1Len:"+len1+", line1:"+info.getText()+", dot:"+ ISOUtils.hexString(dot1));
                    }else {
                        dot1 = new byte[]{};
                    }

                    if(message.get(1) != null && message.get(1).length() > 0){
                        info = truncateToWidth(message.get(1));
                        dot2 = fd.getDotMatrix(context, info.getText());
                        len2 = info.getCode();
                        logger.debug("[showMessage] line2Len:"+len2+", line2Len:"+info.getText()+", dot:"+ ISOUtils.hexString(dot2));
                    }else {
                        dot2 = new byte[]{};
                    }
                }
                // The layout is two length bytes, line 1 dots, a 0x1C separator, line 2 dots, and
                // a closing 0x1C. For example, 10 dot bytes on line 1 and none on line 2 give
                // 2+1+10+0+1 = 14 bytes.
                byte[] params = new byte[2+1+dot1.length+dot2.length+1];
                // Each length comes from truncateToWidth's code and is cast to a byte, so only its
                // low 8 bits reach the pinpad. It stays 0 when a line is null or empty.
                params[0] = (byte) len1;
                params[1] = (byte) len2;

                // The separator goes right after line 1's dots, or at offset 2 when line 1 is
                // empty, so the second line always starts at 2+1+dot1.length.
                if(dot1.length == 0){
                    params[2] = 0x1C;
                }else {
                    System.arraycopy(dot1, 0, params, 2, dot1.length);
                    params[2+dot1.length] = 0x1C;
                }
                if(dot2.length == 0){
                    params[2+1+dot1.length+dot2.length] = 0x1C;
                }else {
                    System.arraycopy(dot2, 0, params, 2+1+dot1.length, dot2.length);
                    params[2+1+dot1.length+dot2.length] = 0x1C;
                }
                // This waits up to 2000 ms for the reply. The reply is acknowledged whenever one
                // arrives, even if it does not report success.
                byte[] res = channel.transmit(cmd, params, 2000, true);

                if(res != null){
                    channel.acknowledge();
                    // Only a reply whose first byte is 0x06 counts as success. Any other reply
                    // falls through to the error log and returns false.
                    if(res[0] == 0x06){
                        return true;
                    }
                }
                logger.error("[showMessage] Show message failure, the result:"+(res == null ? "null" : ISOUtils.hexString(res)));
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }



    @Deprecated
    @Override
    public PinInputEvent startExternalPinInput(WorkingKey workingKey, KeyManageType keyManagement,
                                               AccountInputType accountInputType, String pan, int pinKeyIndex,
                                               byte[] inputData, boolean confirmEvent, long timeout, TimeUnit timeUnit,
                                               int macKeyIndex) {
        if (pinpadType == ExternalPinpadType.PP60) {
            // toSeconds truncates, so a timeout below one second becomes 0. The blocking wait
            // below allows three seconds more than the pinpad's own timeout.
            int connectTimeout = (int) timeUnit.toSeconds(timeout);
            this.pendingRequest = new ExternalPinInputCommand(workingKey, keyManagement, accountInputType, pan, pinKeyIndex,
                    inputData, confirmEvent, connectTimeout, macKeyIndex);
            CommandResponse resultFuture = this.execute(this.pendingRequest, connectTimeout + 3, TimeUnit.SECONDS);
            if (resultFuture == null) {
                return null;
            }
            // A notification cannot be delivered through this blocking call, so it is dropped and
            // the caller gets null.
            if (resultFuture instanceof ExternalPinInputCommand.Notification) {
                logger.debug("[startExternalPinInput]:not support notification using blocking method!");
                return null;
            }
            ExternalPinInputCommand.Result result = (ExternalPinInputCommand.Result) resultFuture;
            // Return code 6 is reported as an empty PinInputEvent, the same shape the listener
            // variants use for a cancel key.
            if (6 == result.getReturnCode()) {
                logger.debug("[startExternalPinInput]:user cancel input:return code:" + result.getReturnCode());
                return new PinInputEvent();
            }

            return new PinInputEvent(result.getPinLength(), result.getPinBlock(), null);
        } else if(pinpadType == ExternalPinpadType.SP10 || pinpadType == ExternalPinpadType.SP100_OVERSEAS){
                throw new UnsupportedOperationException("不支持该方法");
        }
        // Pinpad types other than PP60, SP10 and SP100_OVERSEAS return null rather than throwing.
        return null;
    }


    @Override
    public void startExternalPinInput(KeyManageType keyManagement, int index1, int index2, String pan, int timeoutSecs,
                                      DeviceEventListener<PinInputEvent> pinInputListener,PinpadExtParams pinpadExtParams) {

        logger.debug("[startExternalPinInput]:externalPinpadType:"+pinpadType);

        logger.debug("[startExternalPinInput]:keyManagement:" + keyManagement + "; masterKeyIndex:" + index1 +
                "; workingKeyIndex:" + index2);
        logger.debug("[startExternalPinInput]:pan:"+pan +
                "; timeout:" + timeoutSecs +",pinInputListener:" + pinInputListener +"; pinpadExtParams:"+pinpadExtParams);

        // When no extra params are given, the default allows PIN lengths 0 to 6. The account mode
        // is chosen only by whether pan is null, so an empty pan still selects USE_ACCOUNT.
        if(pinpadExtParams == null){
            if(pan == null){
                pinpadExtParams = new PinpadExtParams(AccountInputType.UNUSE_ACCOUNT, 0, 6);
            }else {
                pinpadExtParams = new PinpadExtParams(AccountInputType.USE_ACCOUNT, 0, 6);
            }
        }

        if(pinpadType == ExternalPinpadType.SP10){
            // 超时时间多加三秒
            int timeout = timeoutSecs + 3;
            if (keyManagement == KeyManageType.MKSK) {
                if (pinpadExtParams.getAcctInputType() == AccountInputType.USE_ACCOUNT) {
                    try {
                        // On SP10 only index1 is passed to the pinpad, and index2 is ignored.
                        // Failures are reported through the listener instead of being thrown, but
                        // an unsupported account or key type does throw.
                        runPinInput(0x31, pinpadExtParams.getInputMinLen(), pinpadExtParams.getInputMaxLen(),
                                index1, pan, timeout, pinInputListener);
                    } catch (Exception e) {
                        e.getMessage();
                        pinInputListener.onEvent(new PinInputEvent(new DeviceInvokeException(("Exception. " + e.getMessage()))), null);
                    }
                } else if (pinpadExtParams.getAcctInputType() == AccountInputType.UNUSE_ACCOUNT) {
                    try {
                        runPinInput(0x31, pinpadExtParams.getInputMinLen(), pinpadExtParams.getInputMaxLen(),
                                index1, null, timeout, pinInputListener);
                    } catch (Exception e) {
                        e.getMessage();
                        pinInputListener.onEvent(new PinInputEvent(new DeviceInvokeException(("Exception. " + e.getMessage()))), null);
                    }
                } else {
                    throw new UnsupportedOperationException("Don`t support this account type.");
                }
            } else if (keyManagement == KeyManageType.SM4){
                if (pinpadExtParams.getAcctInputType() == AccountInputType.USE_ACCOUNT) {
                    try {
                        runPinInput(0x32, pinpadExtParams.getInputMinLen(), pinpadExtParams.getInputMaxLen(),
                                index1, pan, timeout, pinInputListener);
                    } catch (Exception e) {
                        e.getMessage();
                        pinInputListener.onEvent(new PinInputEvent(new DeviceInvokeException(("Exception. " + e.getMessage()))), null);
                    }
                } else if (pinpadExtParams.getAcctInputType() == AccountInputType.UNUSE_ACCOUNT) {
                    try {
                        runPinInput(0x32, pinpadExtParams.getInputMinLen(), pinpadExtParams.getInputMaxLen(),
                                index1, null, timeout, pinInputListener);
                    } catch (Exception e) {
                        e.getMessage();
                        pinInputListener.onEvent(new PinInputEvent(new DeviceInvokeException(("Exception. " + e.getMessage()))), null);
                    }
                } else {
                    throw new UnsupportedOperationException("Don`t support this account type.");
                }
            }else {
                throw new UnsupportedOperationException("Don`t support this key manage type or algorithm");
            }
        }else if(pinpadType == ExternalPinpadType.SP100_OVERSEAS){

            byte[] tipMSG1 = new byte[]{};
            byte[] tipMSG2 = new byte[]{};
            byte[] tipMSG3 = new byte[]{};
            byte[] tipMSG4 = new byte[]{};

            if(pan == null || "".equals(pan)){
                logger.debug("[startExternalPinInput]Don't have pan.");
                // SP100 always sends a PAN field. When none is given, sixteen ASCII zeros keep the
                // frame layout fixed.
                pan = "0000000000000000";
            }
            logger.debug("[startExternalPinInput]workingKeyIndex:"+index2);

            byte[] panData = pan.getBytes();
            byte[] param = new byte[]{0x33,0x32};
            // The base frame has key index, key type, a zero byte, the PAN, and 11 trailing bytes.
            // Those are the PAN separator, six setting bytes and four tip separators. A 16-digit
            // PAN gives 2+1+16+11 = 30 bytes.
            byte[] data = new byte[2+1+panData.length+11];

            if(pinpadExtParams != null) {
                if (pinpadExtParams.getTipMSG() != null && pinpadExtParams.getTipMSG().size() > 0) {
                    try {
                        List<String> tipMSG = pinpadExtParams.getTipMSG();
                        if(tipMSG.get(0)!= null&& tipMSG.get(0).length()>0){
                            // Tip texts are encoded as GB2312 bytes and inserted between the four
                            // trailing separators.
                            tipMSG1 = tipMSG.get(0).getBytes("GB2312");
                        }else{
                            tipMSG1 = new byte[]{};
                        }

                        if(tipMSG.get(1)!= null&& tipMSG.get(1).length()>0){
                            tipMSG2 = tipMSG.get(1).getBytes("GB2312");
                        }else{
                            tipMSG2 = new byte[]{};
                        }

                        if(tipMSG.get(2)!= null&& tipMSG.get(2).length()>0){
                            tipMSG3 = tipMSG.get(2).getBytes("GB2312");
                        }else{
                            tipMSG3 = new byte[]{};
                        }

                        if(tipMSG.get(3)!= null&& tipMSG.get(3).length()>0){
                            tipMSG4 = tipMSG.get(3).getBytes("GB2312");
                        }else{
                            tipMSG4 = new byte[]{};
                        }

                        // The frame is resized once all four tips are encoded, so each tip's bytes
                        // get room ahead of its separator.
                        data = new byte[2+1+panData.length+11+tipMSG1.length+tipMSG2.length+tipMSG3.length+tipMSG4.length];
                    } catch (Exception e) {
                        e.printStackTrace();
                        tipMSG1 = new byte[]{};
                        tipMSG2 = new byte[]{};
                        tipMSG3 = new byte[]{};
                        data = new byte[2+1+panData.length+11];
                    }
                }
            }
            //工作密钥序号
            data[0] = (byte) index2;
            //密钥管理类型
            switch (keyManagement){
                case MKSK:
                    data[1] = 0;
                    break;
                case SM4:
                    data[1] =3;
                    break;
                case DUKPT:
                    data[1] =1;
                    break;
                case MKSK_AES:
                    data[1] =2;
                    break;
                default:
                    throw new UnsupportedOperationException("Don`t support this key manage type.");
            }

            data[2] = 0;
            logger.debug("[startExternalPinInput]:clearPan："+ISOUtils.hexString(panData));
            System.arraycopy(panData, 0, data, 3, panData.length);
            data[3+panData.length] = 28;

            // These six bytes follow the PAN separator in a fixed order. They are a constant 1 and
            // 0, the maximum PIN length, another 0, the timeout, and the key-system code. The
            // minimum length is not sent on SP100.
            data[3+panData.length+1] = 1;
            data[3+panData.length+2] = 0;
            //密码最大长度
            data[3+panData.length+3] = (byte) pinpadExtParams.getInputMaxLen();
            data[3+panData.length+4] = 0;
            //超时时间
            logger.debug("[startExternalPinInput]:timeOut："+timeoutSecs);
            // The timeout is cast to one byte, so values above 255 wrap, for example 300 becomes
            // 44. The host waits five seconds longer than the value passed in.
            data[3+panData.length+5] = (byte)timeoutSecs;
            //密钥体系
            switch (keyManagement){
                case SM4:
                    // SM4 is the only key type that gets a non-zero key-system byte. All others
                    // send 0.
                    data[3+panData.length+6] = 6;
                    break;
                default:
                    data[3+panData.length+6] = 0;
            }


            // The separator offsets step by one per earlier tip. With a 16-digit PAN and no tips,
            // the separators land at offsets 26, 27, 28 and 29, filling the 30-byte frame.
            if(tipMSG1.length>0){
                System.arraycopy(tipMSG1, 0, data, 3+panData.length+7, tipMSG1.length);
            }
            data[3+panData.length+7+tipMSG1.length] = 28;
            if(tipMSG2.length>0){
                System.arraycopy(tipMSG2, 0, data, 3+panData.length+8+tipMSG1.length, tipMSG2.length);
            }
            data[3+panData.length+8+tipMSG1.length+tipMSG2.length] = 28;
            if(tipMSG3.length>0){
                System.arraycopy(tipMSG3, 0, data, 3+panData.length+9+tipMSG1.length+tipMSG2.length, tipMSG3.length);
            }
            data[3+panData.length+9+tipMSG1.length+tipMSG2.length+tipMSG3.length] = 28;
            if(tipMSG4.length>0){
                System.arraycopy(tipMSG4, 0, data, 3+panData.length+10+tipMSG1.length+tipMSG2.length+tipMSG3.length, tipMSG4.length);
            }
            data[3+panData.length+10+tipMSG1.length+tipMSG2.length+tipMSG3.length+tipMSG4.length] = 28;
            byte[] res = this.channel.transmit(param, data, (timeoutSecs+5) * 1000, true);
            // A null reply, or a first byte of 21, is reported as failure without acknowledging
            // the pinpad.
            if (res == null || res[0] == 21) {
                logger.error("[startExternalPinInput]:Input pin failure,res=" + (res == null ? "null" : ISOUtils.hexString(res)));
                pinInputListener
                        .onEvent(new PinInputEvent(new DeviceInvokeException("Input pin failure,res=" + (res == null ? "null" : ISOUtils.hexString(res)))), null);

            }else {

                this.channel.acknowledge();
                // A valid reply starts with "33". Bytes 3 and 4 hold a two-character ASCII status,
                // byte 5 the key pressed, byte 6 the PIN length, and the PIN block starts at byte
                // 7.
                byte[] ds = new byte[]{res[0],res[1]};
                byte[] as = new byte[]{(byte)0x33,(byte)0x33};
                if(Arrays.equals(ds,as)){
                    if(Arrays.equals(new byte[]{res[3],res[4]},new byte[]{(byte)0x30,(byte)0x30})){
                        logger.debug("[startExternalPinInput]:Input pin successful，key value"+res[5]);
                        // The cancel key is reported as an empty event, with no PIN and no error.
                        if(Arrays.equals(new byte[]{res[5]},new byte[]{(byte)0x36})){
                            logger.info("[startExternalPinInput]:Press cancel key");
                            pinInputListener.onEvent(new PinInputEvent(), null);
                        }else if(Arrays.equals(new byte[]{res[5]},new byte[]{(byte)0x30}) && res[6] == 0){
                            logger.debug("[startExternalPinInput]:Press confirmation key");
                            byte[] pin = {};
                            pinInputListener.onEvent(new PinInputEvent(0,pin,null), null);
                        }else {
                            //提取密码数据
                            int passwordLen = res[6];
                            logger.debug("[startExternalPinInput]:Password length:" + passwordLen);
                            // The PIN block is 16 bytes under SM4 and 8 otherwise. That many bytes
                            // are copied from offset 7 whenever the reported length is positive.
                            int pinBlockLen = keyManagement == KeyManageType.SM4 ? 16:8;
                            byte[] resPin = new byte[pinBlockLen];
                            if(passwordLen > 0){
                                System.arraycopy(res, 7, resPin, 0, resPin.length);
                                logger.debug("[startExternalPinInput]:Get pin，response" + ISOUtils.hexString(resPin) );
                            }else {
                                resPin = new byte[]{};
                            }

                            //获取ksn
                            byte[] ksn = null;
                            if(keyManagement ==  KeyManageType.DUKPT){
                                ksn = new byte[10];
                                // For DUKPT the 10-byte KSN follows directly after the PIN block.
                                // With an 8-byte block it is read from offsets 15 to 24.
                                System.arraycopy(res, 7+resPin.length, ksn, 0, 10);
                            }

                            pinInputListener.onEvent(new PinInputEvent(resPin.length,resPin,ksn), null);
                        }
                    }else {
                        logger.error("[startExternalPinInput]:Input pin failure");

                        String err = new String(new byte[]{res[3],res[4]});
                        String errInfo = "Error";

                        // Status "04" is reported like a cancel and "01" as a timeout, and both
                        // return early. The other codes only change the logged text, and the
                        // listener gets a generic failure carrying the raw reply.
                        if("02".equals(err)){
                            errInfo = "General error";
                        }else if("04".equals(err)){
                            pinInputListener.onEvent(new PinInputEvent(), null);
                            return;
                        }else if("42".equals(err)){
                            errInfo = " Bad Key Tag";
                        }else if("43".equals(err)){
                            errInfo = "Bad Key Index";
                        }else if("01".equals(err)){
                            logger.error("[startExternalPinInput]:time out.");
                            pinInputListener.onEvent(new PinInputEvent(new ProcessTimeoutException("输密码超时")), null);
                            return;
                        }

                        logger.error("[startExternalPinInput]:Input pin failure,errorInfo:"+errInfo);

                        pinInputListener
                                .onEvent(new PinInputEvent(new DeviceInvokeException("input pin  failed,res=" + (res == null ? "null" : ISOUtils.hexString(res)))), null);
                        return;

                    }
                }else {
                    logger.error("[startExternalPinInput]:input pin  failed,res=" + (res == null ? "null" : ISOUtils.hexString(res)));
                    pinInputListener
                            .onEvent(new PinInputEvent(new DeviceInvokeException("input pin  failed,res=" + (res == null ? "null" : ISOUtils.hexString(res)))), null);
                }

            }
        }



    }

    @Deprecated
    @Override
    public void startExternalPinInput(WorkingKey workingKey, KeyManageType keyManagement,
                                      AccountInputType accountInputType, String pan,
                                      int minPinLength, int maxPinLength, byte[] specialPinLength,
                                      boolean confirmEvent, long timeout, TimeUnit timeUnit, int macKeyIndex,
                                      DeviceEventListener<PinInputEvent> pinInputListener) {
        if (pinpadType == ExternalPinpadType.PP60) {
            // PP60 and SP100_OVERSEAS both delegate to the overload taking maxPinLength and
            // specialPinLength, and minPinLength is not passed on.
            startExternalPinInput(workingKey, keyManagement, accountInputType, pan, maxPinLength, specialPinLength, confirmEvent, timeout, timeUnit, macKeyIndex, pinInputListener);
        } else if(pinpadType == ExternalPinpadType.SP10){

            if (keyManagement == KeyManageType.MKSK) {
                if (accountInputType == AccountInputType.USE_ACCOUNT) {
                    try {
                        // On SP10 this older entry point passes macKeyIndex as the key index, and
                        // the timeout goes unpadded, unlike the newer overload which adds three
                        // seconds. Exceptions reach the listener unwrapped.
                        runPinInput(0x31, minPinLength, maxPinLength,
                                macKeyIndex, pan, (int) timeUnit.toSeconds(timeout), pinInputListener);
                    } catch (Exception e) {
                        pinInputListener.onEvent(new PinInputEvent(e), null);
                    }
                } else if (accountInputType == AccountInputType.UNUSE_ACCOUNT) {
                    try {
                        runPinInput(0x31, minPinLength, maxPinLength,
                                macKeyIndex, null, (int) timeUnit.toSeconds(timeout), pinInputListener);
                    } catch (Exception e) {
                        pinInputListener.onEvent(new PinInputEvent(e), null);
                    }
                } else {
                    throw new UnsupportedOperationException(accountInputType + "不支持该账户模式，只支持带主账号或者不带主账号");
                }
            } else if (keyManagement == KeyManageType.SM4){
                if (accountInputType == AccountInputType.USE_ACCOUNT) {
                    try {
                        runPinInput(0x32, minPinLength, maxPinLength,
                                macKeyIndex, pan, (int) timeUnit.toSeconds(timeout), pinInputListener);
                    } catch (Exception e) {
                        pinInputListener.onEvent(new PinInputEvent(e), null);
                    }
                } else if (accountInputType == AccountInputType.UNUSE_ACCOUNT) {
                    try {
                        runPinInput(0x32, minPinLength, maxPinLength,
                                macKeyIndex, null, (int) timeUnit.toSeconds(timeout), pinInputListener);
                    } catch (Exception e) {
                        pinInputListener.onEvent(new PinInputEvent(e), null);
                    }
                } else {
                    throw new UnsupportedOperationException(accountInputType + "不支持该账户模式，只支持带主账号或者不带主账号");
                }
            }else {
                // The message says only MKSK is supported, but SM4 is accepted above. Any other
                // key type throws.
                throw new UnsupportedOperationException("不支持该密钥体系，只支持MKSK");
            }
        }else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS){
            startExternalPinInput(workingKey, keyManagement, accountInputType, pan, maxPinLength, specialPinLength, confirmEvent, timeout, timeUnit, macKeyIndex, pinInputListener);
        }
    }

}
