package com.newland.me.module.pinpad;

import android.content.Context;
import com.newland.me.base.support.PendingRequest;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDeviceModule;
import com.newland.mtypex.DeviceConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

public class ExternalPinpad extends AbstractDeviceModule implements ExternalPinInput {
    private static final byte FORMAT_CODE = 0x06;
    private static int defaultKeyIndex = 1;

    private static final int KEY_SLOT_DEFAULT = 0x00;

    private static final int MODE_LOCAL = 1;
    private static final int MODE_REMOTE = 2;

    private static final int FLAG_OFF = 0;

    private static final int DEFAULT_FLAG = 1;

    private static final int STATE_BUSY = 2;
    private static final int STATE_DONE = 3;
    public PinpadChannel channel;
    private PendingRequest pendingRequest;
    private static final int BUFFER_CAPACITY = 1024;
    private static final int MAX_PIN_DATA_LENGTH = 7968;
    private final static int HEADER_LENGTH = 6;
    private final static byte ERROR_RESPONSE_CODE = (byte) 0x15;
    private static final String PARAMETER_DIR = "data" + File.separator +
            "share" + File.separator +
            "ParameterFile" + File.separator;
    private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS; //默认
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);

    private int pinInputMode = 0X31;

    private static int sequence = 0;
    private int workState;
    private int keyIndex = -1;
    private int cachedArg2 = -1;
    private int keyUsage = -1;
    private WorkingKeyType workingKeyType = null;

    private int calcMode = 0;
    private boolean restructureCommand = true;
    private Context context;

    public ExternalPinpad(DeviceConnection port) {
        super(port);
    }

    public ExternalPinpad(DeviceConnection port, Context context) {
        super(port);
        this.context = context;
        this.channel = PinpadChannel.getInstance(port, context);

    }

    private String loadKeyValue(String wkType) {
        logger.debug("[keyFileRead]:wkType:" + wkType + "context:" + context.getPackageName());
        File file = new File(PARAMETER_DIR, context.getPackageName() + ".properties");

        Properties p = new Properties();
        try {
            InputStream input = new BufferedInputStream(new FileInputStream(file));
            p.load(input);
            String value = p.getProperty(wkType);
            logger.debug("wkType:" + wkType);
            input.close();
            return value;
        } catch (IOException e1) {
            e1.printStackTrace();
            logger.error(e1.getMessage());
            return null;
        }

    }

    private void runPinInput(final int pinInputMode, final int pinLengthMin, final int pinLengthMax, final int keyIndex,
                             String accountNo, final int waitSecond, DeviceEventListener<PinInputEvent> listener) {
        final String cardNumber;
        String workingKey;
        if (pinInputMode == 0x31) {
            workingKey = loadKeyValue("PININPUT");
        } else {
            workingKey = loadKeyValue("PININPUT_SM4");
        }
        if (workingKey == null || workingKey.length() == 0) {
            listener.onEvent(new PinInputEvent(new DeviceInvokeException("")), null);
            return;
        }
        if (!loadWorkingKey2(pinInputMode, keyIndex, sequence, ISOUtils.hex2byte(workingKey), WorkingKeyType.PININPUT)) {
            listener.onEvent(new PinInputEvent(new DeviceInvokeException("")), null);
            return;
        }
        this.keyIndex = -1;
        cachedArg2 = -1;
        keyUsage = -1;
        workingKeyType = null;
        boolean isKeyActivateSuccess = activateWorkingKey(pinInputMode, keyIndex, sequence);
        //设定密码长度
        boolean isPinLengthSuccess = setPinLength(pinLengthMin, pinLengthMax);

        if (!isKeyActivateSuccess) {
            listener.onEvent(new PinInputEvent(new DeviceInvokeException("\u6fc0\u6d3b\u5de5\u4f5c\u5bc6\u94a5\u5931\u8d25")), null);
            return;
        }
        if (!isPinLengthSuccess) {
            listener.onEvent(new PinInputEvent(new DeviceInvokeException("\u8bbe\u7f6e\u5bc6\u7801\u957f\u5ea6\u5931\u8d25")), null);
            return;
        }
        if (keyIndex < 0 || keyIndex > 167) {
            listener.onEvent(new PinInputEvent(new DeviceInvokeException("\u4e3b\u5bc6\u94a5\u7d22\u5f15\u4e0d\u57280-167\u8303\u56f4\u5185")), null);
            return;
        }
        if (accountNo == null || "".equals(accountNo)) {
            logger.debug("\u4e0d\u5e26\u4e3b\u8d26\u53f7\u52a0\u5bc6");
            accountNo = "0000000000000000";
        }


        logger.debug("[startExternalPinInput]:\u5b8c\u6574\u7684\u7684\u5361\u53f7\uff1a" + accountNo);
        cardNumber = accountNo.substring(accountNo.length() - 13, accountNo.length() - 1);
        logger.debug("[startExternalPinInput]:\u622a\u53d6\u540e\u7684\u5361\u53f7\uff1a" + cardNumber);
        logger.debug("[startExternalPinInput]:\u622a\u53d6\u540e\u7684\u5361\u53f7\uff1a" + cardNumber.getBytes().length);

        byte[] command = new byte[17];
        //固定
        command[0] = (byte) 0x1B;
        //固定
        command[1] = (byte) 0x58;
        //固定
        command[2] = (byte) 0x30;
        //卡号
        System.arraycopy(cardNumber.getBytes(), 0, command, 3, 12);
        //固定
        command[3 + 12] = (byte) 0x0D;
        command[3 + 12 + 1] = (byte) 0x0A;

        int timeout = waitSecond * 1000;
        byte[] _respone = channel.request(null, command, timeout, true);

        if (_respone == null) {
            listener.onEvent(new PinInputEvent(new DeviceInvokeException("")), null);
            return;
        }

        try {
            byte[] respone = channel.exchange(new byte[]{}, timeout);
            logger.debug("" + (respone == null ? "null" : ISOUtils.hexString(respone)));
            if (respone == null || Arrays.equals((new byte[]{(respone[respone.length - 1])}), (new byte[]{0x55}))) {
                logger.debug("[startExternalPinInput]:\u6309\u4e86\u53d6\u6d88\u952e");
                listener.onEvent(new PinInputEvent(), null);
                return;
            } else if (Arrays.equals((new byte[]{(respone[respone.length - 1])}), (new byte[]{0x56}))) {
                logger.debug("");
                listener.onEvent(new PinInputEvent(0, null, null), null);
                return;
            } else if (Arrays.equals((new byte[]{(respone[respone.length - 1])}), (new byte[]{0x02}))) {
                logger.debug("");
                byte[] lengthResponse = channel.exchange(new byte[]{}, timeout);
                int pinLenth = lengthResponse[lengthResponse.length - 1] & 0XFF;
                logger.debug("[startExternalPinInput]:\u5bc6\u7801\u957f\u5ea6" + pinLenth);
                byte[] pinLenth2 = PinpadChannel.encodeLength(pinLenth);
                command = new byte[6];
                command[0] = (byte) 0xC0;
                command[1] = (byte) 0x02;
                command[2] = (byte) 0x00;
                command[3] = (byte) 0x0A;
                command[4] = pinLenth2[0];
                command[5] = pinLenth2[1];

                respone = channel.exchange(command, timeout);
                logger.debug("" + (respone == null ? "null" : ISOUtils.hexString(respone)));
                byte[] pin = new byte[pinLenth];
                System.arraycopy(respone, respone.length - pinLenth, pin, 0, pinLenth);
                listener.onEvent(new PinInputEvent(pinLenth, asciiToNibbles(pin, pinLenth), null), null);
                logger.debug("[startExternalPinInput]:\u52a0\u5bc6\u540e\u7684\u5bc6\u7801\uff1a" + (asciiToNibbles(pin, pinLenth) == null ? "null" : ISOUtils.hexString(asciiToNibbles(pin, pinLenth))));
                return;


            } else if (Arrays.equals((new byte[]{(respone[respone.length - 1])}), (new byte[]{0x00}))) {
                logger.debug("[startExternalPinInput]:\u8c03\u7528cancel\u63a5\u53e3");
                listener.onEvent(new PinInputEvent(), null);
                return;
            } else {
                listener.onEvent(new PinInputEvent(new DeviceInvokeException("")), null);
                return;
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
                return;
            }

        }
    }

    private boolean loadWorkingKey2(int keyType, int keyIndex, int keySlot, byte[] des, WorkingKeyType wkT) {
        logger.debug("[loadWorkingKey]:\u5bf9\u8c61:" + (this.keyIndex + "" + keyIndex + "" + keySlot + ":" + workingKeyType));
        if (keyType == this.keyIndex && keyIndex == cachedArg2 && keySlot == keyUsage && wkT.equals(workingKeyType)) {
            logger.debug("[loadWorkingKey]:\u5de5\u4f5c\u5bc6\u94a5\u5df2\u5b89\u88c5");
            return true;
        }

        if (wkT != WorkingKeyType.MAC) {
            this.keyIndex = keyType;
            cachedArg2 = keyIndex;
            keyUsage = keySlot;
            workingKeyType = wkT;
        }
        if (des.length != 8 && des.length != 16) {
            logger.error("[loadWorkingKey]:\u53c2\u6570\u9519\u8bef,\u5bc6\u94a5\u957f\u5ea6\u4e0d\u4e3a8\u6216\u800516");
            return false;
        }

        activateWorkingKey(keyType, keyIndex, keySlot);
        byte[] command = new byte[7 + des.length * 2];
        byte[] workKey = nibblesToAscii(des, des.length);
        //固定
        command[0] = (byte) 0x1B;
        //固定
        command[1] = (byte) 0x53;

        command[2] = (byte) keyIndex;
        command[3] = (byte) keySlot;
        command[4] = (byte) (des.length * 2);

        System.arraycopy(workKey, 0, command, 5, workKey.length);

        //固定
        command[5 + workKey.length] = (byte) 0x0D;
        command[6 + workKey.length] = (byte) 0x0A;
        byte[] _respone = channel.request(null, command, 5000, true);
        if (_respone == null) {
            logger.error("");
            return false;
        }
        byte[] respone = channel.exchange(new byte[]{}, 5000);

        if (!Arrays.equals((new byte[]{(respone[respone.length - 1])}), (new byte[]{(byte) 0xAA}))) {
            logger.error("" + (respone == null ? "null" : ISOUtils.hexString(respone)));
            return false;
        }
        logger.debug("[loadWorkingKey]:\u88c5\u8f7d\u5de5\u4f5c\u5bc6\u94a5\u6210\u529f");
        return true;
    }

    private byte[] encryptData(int encryType, byte[] srcData, byte[] iniv, boolean isPinBlock) {
        byte RESPONE_OK[] = new byte[]{0x38, 0x30};
        int len = 6 + srcData.length;
        if (iniv != null) {
            len += iniv.length;
        }

        byte[] send = new byte[len];
        send[0] = (byte) encryType;
        if (isPinBlock) {
            if (iniv == null) {
                send[1] = 2;
            } else {
                send[1] = 1;
            }
        } else {
            if (iniv != null) {
                send[1] = 3;
            } else {
                send[1] = 4;
            }
        }
        byte[] srcDataLenByte = ISOUtils.intToBytes(srcData.length, 2, true);
        System.arraycopy(srcDataLenByte, 0, send, 2, srcDataLenByte.length);
        System.arraycopy(srcData, 0, send, 2 + 2, srcData.length);
        if (iniv == null) {
            send[2 + 2 + srcData.length] = DEFAULT_FLAG;
        } else {
            send[2 + 2 + srcData.length] = FLAG_OFF;
        }
        send[2 + 2 + srcData.length + 1] = KEY_SLOT_DEFAULT;
        if (iniv != null) {
            System.arraycopy(iniv, 0, send, 2 + 2 + srcData.length + 2, iniv.length);
        }
        byte[] respone = channel.request(RESPONE_OK, send, 5000, true);
        if (respone == null || respone[0] == ERROR_RESPONSE_CODE) {
            throw new DeviceRTException(-103, "Encryption data failure," +
                    "res=" + (respone == null ? "null" : ISOUtils.hexString(respone)));
        }
        channel.complete();
        if (!Arrays.equals((new byte[]{respone[0], respone[1]}), (new byte[]{}))) {
            throw new DeviceRTException(-103,
                    "Encrypt data failure," + "res=" + (respone == null ? "null" : ISOUtils.hexString(respone)));
        }
        if (Arrays.equals((new byte[]{respone[4], respone[5]}), (new byte[]{0x30, 0x30}))) {
            byte[] dataLenByte = new byte[2];
            System.arraycopy(respone, 6, dataLenByte, 0, 2);

            byte[] ret = new byte[ISOUtils.bytesToInt(dataLenByte, 0, 2, true)];
            System.arraycopy(respone, 2 + 2 + 4, ret, 0,
                    ISOUtils.bytesToInt(dataLenByte, 0, 2, true));
            return ret;
        } else {
            logger.error("[encryptOverseas]:Enctyption data error.");
            byte[] errorCode = new byte[]{respone[4], respone[5]};
            String errorCode1 = new String(errorCode);
            String errorInfo = "Error";
            if ("02".equals(errorCode1)) {
                errorInfo = "General error";
            } else if ("42".equals(errorCode1)) {
                errorInfo = "bad key tag";
            } else if ("43".equals(errorCode1)) {
                errorInfo = "bad key index";
            } else if ("45".equals(errorCode1)) {
                errorInfo = "bad data length ";
            }
            logger.error("[encryptOverseas]:errorInfo:" + errorInfo);
            throw new DeviceRTException(-103,
                    "Encrypt data failure: " + "AnswerCode = " + errorCode1 + "ERROR = "
                            + errorInfo + ",res=" + (respone == null ? "null" : ISOUtils.hexString(respone)));
        }
    }

    private boolean saveKeyValue(String wkType, String value) {
        try {
            logger.debug("[keyFileWriter]:wkType:" + wkType + "context:" + context.getPackageName());
            File file = new File(PARAMETER_DIR, context.getPackageName() + ".properties");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.getParentFile().setWritable(true, false);
                file.getParentFile().setReadable(true, false);
                file.getParentFile().setExecutable(true, false);

                file.createNewFile();
            }
            file.setReadable(false, false);
            file.setWritable(false, false);
            file.setExecutable(false, false);
            file.setReadable(true, true);
            file.setWritable(true, true);
            Properties p = new Properties();
            InputStream fis = new FileInputStream(file);
            p.load(fis);
            FileOutputStream fos = new FileOutputStream(file);
            p.setProperty(wkType, value);
            //将所有属性保存到属性文件中
            p.store(fos, "Update " + (wkType) + " data");
            fis.close();//关闭流
            fos.close();//关闭流
            return true;
        } catch (IOException e1) {
            e1.printStackTrace();
            logger.error(e1.getMessage());
            return false;
        }

    }
}
