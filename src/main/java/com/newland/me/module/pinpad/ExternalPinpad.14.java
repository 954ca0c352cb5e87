package com.newland.me.module.pinpad;

import com.newland.me.command.pin.PinInputCommand;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDeviceModule;
import com.newland.mtypex.AsyncCall;
import com.newland.mtypex.command.CommandResponse;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class ExternalPinpad extends AbstractDeviceModule implements ExternalPinInput {
    private static final int FLAG_OFF = 0;
    private static final byte CANCEL_KEY = 0x06;
    private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);
    private PinInputCommand pendingRequest;
    public PinpadChannel channel;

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

    @Override
    @Deprecated
    public void startExternalPinInput(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType accountInputType, String pan, int keyLen, byte[] extendedFactor, boolean isShowTip, long timeout, TimeUnit timeUnit, int timeoutFlag, DeviceEventListener<PinInputEvent> listener) {
        int timeoutSeconds = (int) timeUnit.toSeconds(timeout);

        if (pinpadType == ExternalPinpadType.PP60) {
            PinInputCommand req = new PinInputCommand(
                    workingKey,
                    keyManageType,
                    accountInputType,
                    pan,
                    keyLen,
                    extendedFactor,
                    isShowTip,
                    timeoutSeconds,
                    timeoutFlag
            );
            invokeAsync(req, timeoutSeconds + 3, TimeUnit.SECONDS, listener, new AsyncCall.EventFactory() {
                public PinInputEvent toPinInputEvent(CommandResponse response) {
                    PinInputEvent event = null;
                    try {
                        CommandResponse cmdResp = ExternalPinpad.this.checkResponse(response);
                        if (cmdResp == null) {
                            event = new PinInputEvent();
                        } else if (cmdResp instanceof PinInputCommand.KeyNotification) {
                            PinInputCommand.KeyNotification notificationResp = (PinInputCommand.KeyNotification) cmdResp;
                            if (notificationResp.getKeyCode() == 0x0D) {
                                event = new PinInputEvent(PinInputEvent.NotifyStep.ENTER);
                            } else if (notificationResp.getKeyCode() == 0x0A) {
                                event = new PinInputEvent(PinInputEvent.NotifyStep.BACKSPACE);
                            } else {
                                String message = "unknown notification type!"
                                        + Dump.getHexDump(new byte[]{(byte) notificationResp.getKeyCode()});
                                event = new PinInputEvent(new DeviceInvokeException(message));
                            }

                        } else {
                            PinInputCommand.PinInputResult pinInputResp = (PinInputCommand.PinInputResult) cmdResp;
                            if (CANCEL_KEY == pinInputResp.getReturnCode()) {
                                logger.debug("[startExternalPinInput]:user cancel input:return code:" + pinInputResp.getReturnCode());
                                event = new PinInputEvent();
                            } else {
                                int pinLen = pinInputResp.getPinLength();
                                byte[] pinBlock = pinInputResp.getPinBlock();
                                event = new PinInputEvent(pinLen, pinBlock, null);
                            }
                        }
                    } catch (Exception e) {
                        event = new PinInputEvent(e);
                    }
                    return event;
                }

                @Override
                public DeviceEvent createEvent(CommandResponse response) {
                    return toPinInputEvent(response);
                }
            });
            pendingRequest = req;
        } else if (pinpadType == ExternalPinpadType.SP10) {
            PinInputEvent event;
            if (keyManageType == KeyManageType.MKSK) {
                if (accountInputType == AccountInputType.USE_ACCOUNT) {
                    try {
                        runPinInput(0x31, 4, keyLen, timeoutFlag, pan, (int) timeUnit.toSeconds(timeoutSeconds), listener);
                        return;// runPinInput内部使用了listener的callback

                    } catch (Exception e) {
                        event = new PinInputEvent(e);
                    }
                } else if (accountInputType == AccountInputType.UNUSE_ACCOUNT) {
                    try {
                        runPinInput(0x31, 4, keyLen, timeoutFlag, null, (int) timeUnit.toSeconds(timeoutSeconds), listener);
                        return;

                    } catch (Exception e) {
                        event = new PinInputEvent(e);
                    }
                } else {
                    throw new UnsupportedOperationException(accountInputType + "不支持该账户模式，只支持带主账号或者不带主账号");
                }

            } else if (keyManageType == KeyManageType.SM4) {
                if (accountInputType == AccountInputType.USE_ACCOUNT) {
                    try {
                        runPinInput(0x32, 4, keyLen, timeoutFlag, pan, (int) timeUnit.toSeconds(timeoutSeconds), listener);
                        return;// runPinInput内部使用了listener的callback

                    } catch (Exception e) {
                        event = new PinInputEvent(e);
                    }
                } else if (accountInputType == AccountInputType.UNUSE_ACCOUNT) {
                    try {
                        runPinInput(0x32, 4, keyLen, timeoutFlag, null, (int) timeUnit.toSeconds(timeoutSeconds), listener);
                        return;

                    } catch (Exception e) {
                        event = new PinInputEvent(e);
                    }
                } else {
                    throw new UnsupportedOperationException(accountInputType + "不支持该账户模式，只支持带主账号或者不带主账号");
                }
            } else {
                throw new UnsupportedOperationException("");
            }

            listener.onEvent(event, null);

        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {

            String str = pan;
            byte[] clearPan = str.getBytes();
            byte[] header = new byte[]{0x33, 0x32};
            byte[] body = new byte[14 + clearPan.length];
            body[0] = (byte) workingKey.getIndex();
            switch (keyManageType) {
                case MKSK:
                    body[1] = 0;
                    break;
                case SM4:
                    body[1] = 3;
                    break;
                case DUKPT:
                    body[1] = 1;
                    break;
                default:
                    throw new UnsupportedOperationException("Don't support this key manage type.");
            }


            body[2] = 0;
            logger.debug("[startExternalPinInput]:clearPan：" + ISOUtils.hexString(clearPan));
            System.arraycopy(clearPan, 0, body, 3, clearPan.length);

            int minLen = keyLen;
            int waitSeconds = timeoutSeconds;
            body[3 + clearPan.length] = 0x1C;
            body[3 + clearPan.length + 1] = 0x00;
            body[3 + clearPan.length + 2] = 0x00;
            body[3 + clearPan.length + 3] = (byte) minLen;

            body[3 + clearPan.length + 4] = 0x00;
            body[3 + clearPan.length + 5] = (byte) waitSeconds;
            body[3 + clearPan.length + 6] = 0x00;
            body[3 + clearPan.length + 7] = (byte) 0x1C;
            body[3 + clearPan.length + 8] = (byte) 0x1C;
            body[3 + clearPan.length + 9] = (byte) 0x1C;
            body[3 + clearPan.length + 10] = (byte) 0x1C;
            try {

                byte[] res = channel.sendCommand(header, body, (waitSeconds + 3) * 1000, true);



                if (res == null || (res[0] == 0x15)) {
                    logger.error("[startExternalPinInput]:输密码发起失败，响应结果" + (res == null ? "null" : ISOUtils.hexString(res)));
                    throw new DeviceRTException(-103, "start input pin failed,res=" + (res == null ? "null" : ISOUtils.hexString(res)));
                }
                logger.error("" + (res == null ? "null" : ISOUtils.hexString(res)));


                channel.acknowledge();
                byte[] _head = new byte[]{0x33, 0x33};
                if (Arrays.equals(new byte[]{res[0], res[1]}, _head)) {
                    if (Arrays.equals(new byte[]{res[3], res[4]}, new byte[]{0x30, 0x30})) {

                        logger.debug("[startExternalPinInput]:输密码成功，键值" + (int) res[5]);
                        if (Arrays.equals(new byte[]{res[5]}, new byte[]{(byte) 0x36})) {
                            logger.debug("[startExternalPinInput]:按了取消键");
                            listener.onEvent(new PinInputEvent(), null);
                            return;
                        } else if (Arrays.equals(new byte[]{res[5]}, new byte[]{(byte) 0x30}) && res[6] == ((byte) 0x00)) {
                            //无任何输入断开会返回0x303030
                            logger.debug("");
                            listener.onEvent(new PinInputEvent(0, null, null), null);
                            return;
                        }
                        byte pinLen = res[6];
                        logger.debug("[startExternalPinInput]:密码长度" + pinLen);
                        byte[] pinBlock = new byte[8];
                        System.arraycopy(res, 7, pinBlock, 0, 8);
                        logger.debug("" + ISOUtils.hexString(pinBlock));
                        listener.onEvent(new PinInputEvent(pinLen, pinBlock, null), null);


                    } else {
                        logger.debug("[startExternalPinInput]:输密码失败");

                        byte[] answerCode = new byte[]{res[3], res[4]};

                        String answer = new String(answerCode);
                        String error = "Error";
                        if ("02".equals(answer)) {
                            error = "General error";
                        } else if ("04".equals(answer)) {
                            //用户按取消键

                            listener.onEvent(new PinInputEvent(), null);
                            return;

                        } else if ("42".equals(answer)) {
                            error = " Bad Key Tag";
                        } else if ("43".equals(answer)) {
                            error = "Bad Key Index";
                        }
                        logger.error("[startExternalPinInput]:input pin failed: AnswerCode = " + answer + "ERROR = " + error + ",res=" + (res == null ? "null" : ISOUtils.hexString(res)));
                        listener.onEvent(new PinInputEvent(new DeviceInvokeException("input pin failed: AnswerCode = " + answer + "ERROR = " + error + ",res=" + (res == null ? "null" : ISOUtils.hexString(res)))), null);
                    }

                } else {
                    logger.error("[startExternalPinInput]:input pin  failed,res=" + (res == null ? "null" : ISOUtils.hexString(res)));
                    listener.onEvent(new PinInputEvent(new DeviceInvokeException("input pin  failed,res=" + (res == null ? "null" : ISOUtils.hexString(res)))), null);
                }


            } catch (Exception e) {
                e.printStackTrace();
                e.getCause();

                if (e.fillInStackTrace() instanceof ProcessTimeoutException) {
                    channel.reset();
                    listener.onEvent(new PinInputEvent(new ProcessTimeoutException("")), null);
                    return;
                } else {
                    channel.reset();
                    listener.onEvent(new PinInputEvent(new DeviceInvokeException("" + e)), null);
                }


            }

        }


    }

    @Override
    public void startExternalPlainPinInput(int pinLength, int timeoutFlag, int timeout, DeviceEventListener<PinInputEvent> listener) {
        if (pinpadType != ExternalPinpadType.SP10) {
            throw new UnsupportedOperationException("The overseas of sp100 does not support this method");

        }

        /**sp10明文密码
         1.设置密码长度
         2.打开密码键盘
         3.输入密码
         4.取消密码msg: 0x55
         */
        if (this.setPinLength(pinLength, timeoutFlag)) {
            //S - Open PinPad
            byte[] open = new byte[]{};
            if (this.channel.sendCommand(null, open, timeout * 1000, true) == null) {
                String s = "";
                listener.onEvent(new PinInputEvent(new DeviceInvokeException(s)), null);
                return;
            }

            try {
                byte[] response = this.channel.exchange(new byte[]{}, timeout * 1000);
                if (Arrays.equals(new byte[]{response[response.length - 1]}, new byte[]{(byte) 0xAA})) {
                    this.logger.debug("[startExternalPlainPinInput]:明文方式输密码正确");
                    //S - btn ok
                    if (this.channel.sendCommand(null, new byte[]{}, timeout * 1000, true) == null) {
                        String s = "";
                        listener.onEvent(new PinInputEvent(new DeviceInvokeException(s)), null);
                        return;
                    }

                    response = this.channel.exchange(new byte[]{}, timeout * 1000);
                    if (Arrays.equals(new byte[]{response[response.length - 1]}, new byte[]{(byte) 0x02})) {
                        this.logger.debug("");
                        response = this.channel.exchange(new byte[]{}, timeout * 1000);
                        int pinLen = (response[response.length - 1]) & 0x000000FF;
                        this.logger.debug("[startExternalPlainPinInput]:密码长度" + pinLen);

                        byte[] len = PinpadChannel.lengthToBytes(pinLen);

                        //S - 传送长度
                        response = this.channel.exchange(new byte[]{(byte) 0xC0, 0x02, 0x00, 0x0A, len[0], len[1]}, timeout * 1000);
                        this.logger.debug("" + (response == null ? "null" : "length=" + response.length));

                        byte[] pinBlock = new byte[pinLen];
                        System.arraycopy(response, response.length - pinLen, pinBlock, 0, pinLen);

                        listener.onEvent(new PinInputEvent(pinLen, asciiToNibbles(pinBlock, pinLen), null), null);
                        this.logger.debug("[startExternalPlainPinInput]:明文密码：" + (asciiToNibbles(pinBlock, pinLen) != null ? "******" : "null"));
                        return;
                    }
                    listener.onEvent(new PinInputEvent(new DeviceInvokeException("输密码响应格式错误，不是0x02开头")), null);
                    return;
                } else if (Arrays.equals(new byte[]{response[response.length - 1]}, new byte[]{(byte) 0x55})) {
                    this.logger.debug("[startExternalPlainPinInput]:获取明文pin按了取消键");
                    listener.onEvent(new PinInputEvent(), null);
                    return;
                }
                listener.onEvent(new PinInputEvent(new DeviceInvokeException("")), null);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                if (e.fillInStackTrace() instanceof ProcessTimeoutException) {
                    this.channel.reset();
                    listener.onEvent(new PinInputEvent(new ProcessTimeoutException("")), null);
                    return;
                }
                this.channel.reset();
                listener.onEvent(new PinInputEvent(new DeviceInvokeException("" + e)), null);
                return;
            }
        }
        this.logger.error("[startExternalPlainPinInput]:设置密码长度失败");
        listener.onEvent(new PinInputEvent(new DeviceInvokeException("设置密码长度错误")), null);
    }


}
