/*
 * Drives an external PIN pad through ExternalPinInput, choosing a wire dialect on each call from
 * pinpadType. PP60 branches run command objects through the inherited execute or invokeAsync. SP10
 * branches send frames that start with 0x1B and end with 0x0D 0x0A over the PinpadChannel, then
 * read a status byte, a length byte and a fetched tail; binary data travels in the letter form
 * made by nibblesToAscii and undone by asciiToNibbles. SP100_OVERSEAS branches send a two-byte tag
 * with a binary body and check a two-byte reply type and an ASCII status. SP10 PIN and data keys
 * are kept as hex in a per-package properties file and installed just before use.
 */
package com.newland.me.module.pinpad;

import android.content.Context;
import android.os.Build;
import com.newland.me.SupportMSDAlgorithm;
import com.newland.me.command.pin.LoadMainKeyRequest;
import com.newland.me.command.pin.PinInputCommand;
import com.newland.me.command.pinpad.CalcMacCommand;
import com.newland.me.command.pinpad.EncryptRequest;
import com.newland.me.command.pinpad.ExternalPinInputCommand;
import com.newland.me.command.pinpad.PinInputRequest;
import com.newland.me.command.pinpad.SerialPortConfig;
import com.newland.me.command.pinpad.TransmissionRequest;
import com.newland.me.command.pinpad.WorkingKeyRequest;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.BaudrateType;
import com.newland.mtype.module.common.externalPin.DataBitType;
import com.newland.mtype.module.common.externalPin.ExtTransResult;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.externalPin.MessageExtParams;
import com.newland.mtype.module.common.externalPin.OddEvenCheckType;
import com.newland.mtype.module.common.externalPin.PinpadExtParams;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.KSNKeyType;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.KeyType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.StopBitType;
import com.newland.mtype.module.common.pin.TusnData;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDeviceModule;
import com.newland.mtypex.AsyncCall;
import com.newland.mtypex.DeviceConnection;
import com.newland.mtypex.command.CommandResponse;
import com.newland.ndk.NdkApiManager;
import com.newland.ndk.types.ST_SEC_RSA_KEY;
import com.newland.sdk.module.font.FontUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * 外置PINPAD
 * File description: 外接密码键盘模块
 */
public class ExternalPinpad extends AbstractDeviceModule implements ExternalPinInput {
    private static final byte FORMAT_CODE = 0x06;
    /**
     * Static and non-final, so one value is shared by every instance. SP10 paths pass it (1) as
     * the working-key slot: loadWorkingKey3 installs MAC keys there, and the calcMac, calcMac2 and
     * calcMac3 callers read from it. desEncrypt reloads the data key from file only when the slot
     * equals sequence (0), so calls made with this slot use whatever key is already in the pad.
     */
    private static int defaultKeyIndex = 1;

    /**
     * Fixed value that encryptData writes into the byte just after the flag byte, before any IV.
     */
    private static final int KEY_SLOT_DEFAULT = 0x00;

    private static final int MODE_LOCAL = 1;
    private static final int MODE_REMOTE = 2;

    /**
     * encryptData sets the flag byte after the data to DEFAULT_FLAG (1) when no IV is supplied and
     * to FLAG_OFF (0) when one is.
     */
    private static final int FLAG_OFF = 0;

    private static final int DEFAULT_FLAG = 1;

    private static final int STATE_BUSY = 2;
    private static final int STATE_DONE = 3;
    /**
     * Assigned only by the two-argument constructor. An instance built with the one-argument
     * constructor keeps it null, so every SP10 or SP100_OVERSEAS path, and setPinpadType(type,
     * portType), would throw NullPointerException on it.
     */
    public PinpadChannel channel;
    /**
     * 当前正在输入密码的请求
     */
    private PinInputRequest pendingRequest;
    private static final int BUFFER_CAPACITY = 1024;
    private static final int MAX_PIN_DATA_LENGTH = 7968;
    private final static int HEADER_LENGTH = 6;
    /**
     * encryptData treats a reply whose first byte equals this value as a refusal. The other
     * SP100_OVERSEAS methods make the same test against the literal 0x15 or 21.
     */
    private final static byte ERROR_RESPONSE_CODE = (byte) 0x15;
    /**
     * This is a relative path, so java.io.File resolves it against the process working directory.
     * loadKeyValue and saveKeyValue append the application package name plus .properties to form
     * the key file.
     */
    private static final String PARAMETER_DIR = "data" + File.separator +
            "share" + File.separator +
            "ParameterFile" + File.separator;
    /**
     * Selects the branch in nearly every public method. When a method has no branch for the
     * current type, it falls through to return null or false, or it throws
     * UnsupportedOperationException, depending on the method.
     */
    private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS; //默认
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);

    /**
     * Key-type byte that the deprecated encrypt passes to desEncrypt for SP10. The field is set
     * only here; runPinInput has a parameter with the same name that hides it inside that method.
     */
    private int pinInputMode = 0X31;

    /**
     * Static, starts at 0 and is not reassigned in this class. SP10 code uses it as working-key
     * slot 0: runPinInput installs PIN keys there, decryptData and the deprecated decrypt put it
     * in byte 3 of their frames, and desEncrypt reloads the stored data key whenever its slot
     * argument equals it.
     */
    private static int sequence = 0;
    private int workState;
    // cached working-key state, cleared whenever a main key is loaded
    private int keyIndex = -1;
    /**
     * Holds the main-key index argument last given to loadWorkingKey2 or activateWorkingKey; -1
     * means nothing is cached.
     */
    private int cachedArg2 = -1;
    /**
     * Holds the slot argument last given to loadWorkingKey2 or activateWorkingKey.
     */
    private int keyUsage = -1;
    /**
     * Set only by non-MAC loads in loadWorkingKey2, and activateWorkingKey leaves it alone.
     * Resetting it to null is therefore enough to make the next loadWorkingKey2 cache check fail,
     * because wkT.equals(null) is false.
     */
    private WorkingKeyType workingKeyType = null;

    /**
     * Set by setMacAlg. In the SP10 MAC entry points a value of 1 sends MKSK requests to the
     * host-side chaining in calcMac2. Inside calcMac2's SM4 branch, 0 and 1 choose between two
     * chaining schemes.
     */
    private int calcMode = 0;
    /**
     * Stored by setRestructureCommand and read back by isRestructureCommand.
     */
    private boolean restructureCommand = true;
    /**
     * Supplies the package name for the key file and the Context for FontUtils.getDotMatrix. It is
     * null after the one-argument constructor, so those uses would throw NullPointerException.
     */
    private Context context;
	/**
	 * Six bytes. clearMainKey uses it as the whole frame size. decryptData and the deprecated
	 * decrypt add it to the letter payload length to make room for four header bytes and the 0x0D
	 * 0x0A trailer.
	 */
	private static final byte headerLength = 6;
	private static final int lengthFieldSize = 2;
	private static int defaultKeyUsage = 0;
	/**
	 * Reset to -1 by loadWorkingKey3's SP10 path, together with the other cache fields.
	 */
	private int cachedKeyAlgorithm = -1;
    private static final byte VERSION_BYTE = 0x06;
	private static final byte CONTROL_BYTE = 6;
    /**
     * Static 0 and not reassigned. The newer encrypt passes it to desEncrypt as the slot, and
     * because it equals sequence, every block there makes desEncrypt reload and install the stored
     * data key.
     */
    private static int mSequence = 0;

    private static final byte REQUEST_HEADER_LENGTH = 6;
    private static final int DEFAULT_RETRY = 1;
    /**
     * Both loadMainKey overloads reset it to -1 for SP10, together with the other cache fields.
     */
    private int     workingKeyIndex = -1;

    /**
     * loadRSA's non-SP10 path counts the reply as accepted only when its first byte equals this
     * value.
     */
    private static final byte ACK_BYTE = 0x06;
    /**
     * Port type captured by setPinpadType(type, portType), forced to 0 on some device models;
     * pinPadPortInit passes it to PinpadPortCommand.
     */
    private int activeKeyIndex;
    /**
     * Return code that the PP60 asynchronous PIN path reads as the user cancelling; it is reported
     * as an empty PinInputEvent.
     */
    private static final byte CANCEL_KEY = 0x06;

    /**
     * Leaves channel and context null, which suits only PP60 use through the inherited command
     * execution.
     */
    public ExternalPinpad(DeviceConnection port) {
        super(port);
    }

    public ExternalPinpad(DeviceConnection port, Context context) {
        super(port);
        this.context = context;
        // Every SP10 and SP100_OVERSEAS exchange in this class goes through this channel object.
        this.channel = PinpadChannel.getInstance(port, context);

    }

    /**
     * Reads one value from the per-package properties file, normally the hex form of an SP10
     * working key written by saveKeyValue. Returns null when the file can't be read (the
     * IOException is logged) or when the property is absent. Callers treat null and empty the same
     * way, as a missing key.
     */
    private String loadKeyValue(String wkType) {
        // context is dereferenced here first, so a null context throws NullPointerException before
        // any file access.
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

    /**
     * SP10 PIN entry that reports every outcome through listener and returns nothing. Mode 0x31
     * reads the PININPUT key and any other mode reads PININPUT_SM4. The key is installed into slot
     * sequence under keyIndex, then activated; next the PIN length limits are set, the card digits
     * are sent and the key-press result is read. Failures before the keypad exchange send an error
     * event. Exceptions from the exchange are caught, the channel is reset, and a timeout or error
     * event is sent.
     */
    private void runPinInput(final int pinInputMode, final int pinLengthMin, final int pinLengthMax, final int keyIndex,
                             String accountNo, final int waitSecond, DeviceEventListener<PinInputEvent> listener) {
        final String cardNumber;
        String workingKey;
        if (pinInputMode == 0x31) {
            workingKey = loadKeyValue("PININPUT");
        } else {
            workingKey = loadKeyValue("PININPUT_SM4");
        }
        // An absent or empty stored key fails at once, before anything is sent to the pad.
        if (workingKey == null || workingKey.length() == 0) {
            listener.onEvent(new PinInputEvent(new DeviceInvokeException("")), null);
            return;
        }
        // loadWorkingKey2 returns true early when its cache says this exact key is already
        // installed.
        if (!loadWorkingKey2(pinInputMode, keyIndex, sequence, ISOUtils.hex2byte(workingKey), WorkingKeyType.PININPUT)) {
            listener.onEvent(new PinInputEvent(new DeviceInvokeException("")), null);
            return;
        }
        // Clearing the cache makes the next loadWorkingKey2 call send its key again.
        // activateWorkingKey below refills three of these fields, but workingKeyType stays null,
        // and that alone keeps the cache check from matching.
        this.keyIndex = -1;
        cachedArg2 = -1;
        keyUsage = -1;
        workingKeyType = null;
        // Activation and length setting both run before either result is checked, so a failed
        // activation is still followed by the length commands.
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
        // This range check runs after the key has already been installed and activated with the
        // same index.
        if (keyIndex < 0 || keyIndex > 167) {
            listener.onEvent(new PinInputEvent(new DeviceInvokeException("\u4e3b\u5bc6\u94a5\u7d22\u5f15\u4e0d\u57280-167\u8303\u56f4\u5185")), null);
            return;
        }
        // With no account number the string is set to sixteen '0' characters, so the substring
        // below yields twelve zeros.
        if (accountNo == null || "".equals(accountNo)) {
            logger.debug("\u4e0d\u5e26\u4e3b\u8d26\u53f7\u52a0\u5bc6");
            accountNo = "0000000000000000";
        }


        logger.debug("[startExternalPinInput]:\u5b8c\u6574\u7684\u7684\u5361\u53f7\uff1a" + accountNo);
        // Takes the twelve characters before the last one: for the 19-character account
        // 1234567890123456789, substring(6, 18) gives 789012345678. An account shorter than 13
        // characters throws StringIndexOutOfBoundsException here, outside this method's try, so
        // the exception reaches the caller.
        cardNumber = accountNo.substring(accountNo.length() - 13, accountNo.length() - 1);
        logger.debug("[startExternalPinInput]:\u622a\u53d6\u540e\u7684\u5361\u53f7\uff1a" + cardNumber);
        logger.debug("[startExternalPinInput]:\u622a\u53d6\u540e\u7684\u5361\u53f7\uff1a" + cardNumber.getBytes().length);

        // Frame layout: three fixed bytes, the twelve card digits at offsets 3 to 14, then 0x0D
        // 0x0A at 15 and 16. The copy assumes getBytes yields one byte per character, which holds
        // for digits.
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

        // One millisecond timeout, converted from the caller's seconds, serves the send and every
        // following exchange. The public callers already add three seconds.
        int timeout = waitSecond * 1000;
        // A null from request means the frame was not accepted, and it is reported as a plain
        // DeviceInvokeException event.
        byte[] _respone = channel.request(null, command, timeout, true);

        if (_respone == null) {
            listener.onEvent(new PinInputEvent(new DeviceInvokeException("")), null);
            return;
        }

        try {
            // An exchange with an empty payload reads the next reply, and only its last byte
            // decides the outcome.
            byte[] respone = channel.exchange(new byte[]{}, timeout);
            logger.debug("" + (respone == null ? "null" : ISOUtils.hexString(respone)));
            // A null reply takes this first branch, because the null test short-circuits before
            // any indexing. Like the 0x55 key, it is reported as an empty PinInputEvent.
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
                // Masked with 0xFF so lengths above 127 stay positive.
                int pinLenth = lengthResponse[lengthResponse.length - 1] & 0XFF;
                logger.debug("[startExternalPinInput]:\u5bc6\u7801\u957f\u5ea6" + pinLenth);
                // This path encodes the length with PinpadChannel.encodeLength, while most other
                // fetches in this class use PinpadChannel.lengthToBytes.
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
                // The PIN occupies the last pinLenth bytes of the reply.
                System.arraycopy(respone, respone.length - pinLenth, pin, 0, pinLenth);
                // The event carries pinLenth, the letter count, while asciiToNibbles halves the
                // data: a 16-character reply gives length 16 and an 8-byte block.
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
            // Throwable.fillInStackTrace returns the same exception object, so this is a type test
            // on e itself. Either way, the channel is reset before the event is sent.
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

    /**
     * Installs an SP10 working key under main key keyIndex and slot keySlot, with keyType (0x31 or
     * 0x32 from the callers) as the activation type. Returns true at once when keyType, keyIndex,
     * keySlot and wkT all match the cached values. Otherwise it records the arguments (except for
     * MAC keys), activates, sends the key in letter form, and succeeds only when the reply's last
     * byte is 0xAA.
     */
    private boolean loadWorkingKey2(int keyType, int keyIndex, int keySlot, byte[] des, WorkingKeyType wkT) {
        logger.debug("[loadWorkingKey]:\u5bf9\u8c61:" + (this.keyIndex + "" + keyIndex + "" + keySlot + ":" + workingKeyType));
        // All four values must match, so any caller that nulls workingKeyType forces the load to
        // be sent again.
        if (keyType == this.keyIndex && keyIndex == cachedArg2 && keySlot == keyUsage && wkT.equals(workingKeyType)) {
            logger.debug("[loadWorkingKey]:\u5de5\u4f5c\u5bc6\u94a5\u5df2\u5b89\u88c5");
            return true;
        }

        // MAC loads never update the cache, so a later MAC load with the same arguments is sent
        // again rather than skipped.
        if (wkT != WorkingKeyType.MAC) {
            this.keyIndex = keyType;
            cachedArg2 = keyIndex;
            keyUsage = keySlot;
            workingKeyType = wkT;
        }
        // Only 8- or 16-byte keys are accepted. This check comes after the cache fields have
        // already been updated.
        if (des.length != 8 && des.length != 16) {
            logger.error("[loadWorkingKey]:\u53c2\u6570\u9519\u8bef,\u5bc6\u94a5\u957f\u5ea6\u4e0d\u4e3a8\u6216\u800516");
            return false;
        }

        // The activation result is ignored; only the reply to the load decides success.
        activateWorkingKey(keyType, keyIndex, keySlot);
        // Five header bytes, two letters per key byte, and the two-byte trailer. A 16-byte key
        // gives 32 letters and a 39-byte frame, with 32 in byte 4.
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

        // A last byte of 0xAA is the success mark shared by the SP10 load, clear, activate and
        // length commands.
        if (!Arrays.equals((new byte[]{(respone[respone.length - 1])}), (new byte[]{(byte) 0xAA}))) {
            logger.error("" + (respone == null ? "null" : ISOUtils.hexString(respone)));
            return false;
        }
        logger.debug("[loadWorkingKey]:\u88c5\u8f7d\u5de5\u4f5c\u5bc6\u94a5\u6210\u529f");
        return true;
    }

    /**
     * SP100_OVERSEAS data encryption or decryption with the working key at index encryType.
     * Despite the name, isPinBlock chooses the direction. true gives mode 1 with an IV or 2
     * without, the values the deprecated encrypt uses for CBC and ECB. false gives 3 or 4, the
     * values the deprecated decrypt's Javadoc gives for CBC and ECB. Failures throw
     * DeviceRTException with code -103.
     */
    private byte[] encryptData(int encryType, byte[] srcData, byte[] iniv, boolean isPinBlock) {
        // Holds the same two bytes that the deprecated decrypt sends as its command tag.
        byte RESPONE_OK[] = new byte[]{0x38, 0x30};
        // Body size covers the index, mode, two length bytes, data, flag byte and slot byte, plus
        // the IV when present. 16 data bytes with an 8-byte IV give 30.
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
        // The length is written with the same ISOUtils call and flag used for every two-byte
        // length in this class.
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
            // The IV goes last, after the slot byte.
            System.arraycopy(iniv, 0, send, 2 + 2 + srcData.length + 2, iniv.length);
        }
        byte[] respone = channel.request(RESPONE_OK, send, 5000, true);
        // A null reply, or one starting with ERROR_RESPONSE_CODE, throws before the channel's
        // complete call.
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

    /**
     * Writes one property into the per-package key file, creating the directory and the file when
     * they are absent. Returns false on IOException. SP10 working keys reach the pad later through
     * loadKeyValue, and loadWorkingKey3 turns a false result into DeviceRTException.
     */
    private boolean saveKeyValue(String wkType, String value) {
        try {
            logger.debug("[keyFileWriter]:wkType:" + wkType + "context:" + context.getPackageName());
            File file = new File(PARAMETER_DIR, context.getPackageName() + ".properties");
            // A new directory is opened to everyone for read, write and execute, while the file
            // itself is then narrowed to owner-only read and write.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.getParentFile().setWritable(true, false);
                file.getParentFile().setReadable(true, false);
                file.getParentFile().setExecutable(true, false);

                file.createNewFile();
            }
            // Following java.io.File's ownerOnly flag, these calls first clear read, write and
            // execute for everyone and then grant read and write to the owner alone.
            file.setReadable(false, false);
            file.setWritable(false, false);
            file.setExecutable(false, false);
            file.setReadable(true, true);
            file.setWritable(true, true);
            Properties p = new Properties();
            // Existing properties are loaded before the FileOutputStream is created, because
            // creating that stream truncates the file. Swapping the two steps would wipe every
            // other stored key.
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

	/**
	 * SP10 plain main-key load: clears the slot, then sends the key in letter form behind a fixed
	 * 16-byte pattern, and succeeds only on a final 0xAA. A null key fails before anything is
	 * sent. The clearMainKey result is ignored.
	 */
	private boolean loadPlainMainKey(byte[] mainkeyData, int mainKeyIndex) {
		if (mainkeyData == null) {
			logger.error("[loadMainKey]:参数错误，主密钥值为空");
			return false;
		}
		clearMainKey(mainKeyIndex);
		// 命令格式：ESC 'M'、主密钥索引(1B)、初始值(ASCII)、主密钥数据(ASCII)、两个0x00结尾字节
		byte[] data2 = new byte[mainkeyData.length * 2 + 37];
		data2[0] = 0x1B;
		data2[1] = 0x4D;
		data2[2] = (byte) mainKeyIndex;
		// The sixteen 0x38 bytes become 32 letters through nibblesToAscii and fill offsets 3 to
		// 34.
		byte[] pad = {0x38, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38,
				0x38, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38};
		byte[] padAscii = nibblesToAscii(pad, 16);
		System.arraycopy(padAscii, 0, data2, 3, padAscii.length);
		// The key letters follow at offset 35. A 16-byte key gives 32 letters and a 69-byte frame,
		// matching 16 * 2 + 37.
		byte[] mainkeyDataStrBytes = nibblesToAscii(mainkeyData,
				mainkeyData.length);
		System.arraycopy(mainkeyDataStrBytes, 0, data2, padAscii.length + 3,
				mainkeyDataStrBytes.length);
		byte mainkeyCompareToLen=0;
		byte[] mainkeyLen = {mainkeyCompareToLen, mainkeyCompareToLen};
		System.arraycopy(mainkeyLen, 0, data2, padAscii.length + 3
				+ mainkeyDataStrBytes.length, mainkeyLen.length);

		byte[] aRecData = {};
		// A null from sendCommand means the frame was not accepted. Otherwise the status is read
		// with a separate empty exchange.
		byte[] recData = channel.sendCommand(null, data2, 5000, true);
		if (recData == null) {
			logger.error("");
			return false;
		}

		{
			byte[] getStatueCode = channel.exchange(aRecData, 5000);
			if (Arrays.equals(new byte[]{getStatueCode[getStatueCode.length - 1]
					}, new byte[]{(byte) 0xaa})) {
				logger.debug("[loadMainKey]:装载主密钥成功");
				return true;
			} else {
				logger.error(""
						+ (getStatueCode == null ? "null" : ISOUtils
						.hexString(getStatueCode)));
				return false;
			}
		}

	}
	/**
	 * Working-key load shared by both loadWorkingKey overloads. PP60 runs a WorkingKeyRequest and
	 * returns its check value, throwing unless the answer code is '00'. SP10 installs MAC keys
	 * into slot defaultKeyIndex at once, but only saves PIN and data keys as hex in the key file,
	 * to be installed just before use. SP100_OVERSEAS sends the key under tag 0x35 0x30 and throws
	 * on a refusal. SP10 and SP100_OVERSEAS return null on success.
	 */
	private byte[] loadWorkingKey3(WorkingKeyType type, int keyIndex,
			int desIndex, byte[] data, byte[] checkValue){
      logger.debug("[loadWorkingKeyWithCheckValue]:type"+type+";mainKeyIndex:"+keyIndex+";workingKeyIndex:"+desIndex);
		logger.debug("[loadWorkingKeyWithCheckValue]:data"+ (data == null?"null" : ISOUtils.hexString(data))+ "checkValue:"+(checkValue == null?"null":ISOUtils.hexString(checkValue)));
		if((pinpadType == ExternalPinpadType.PP60)){
			WorkingKeyRequest.WorkingKeyResponse response = (WorkingKeyRequest.WorkingKeyResponse) this.execute(
					new WorkingKeyRequest(type,keyIndex,desIndex,data));
			String answerCode  = response.getAnswerCode();
			// Answer codes other than the listed ones still throw, with the description 'Error'.
			if(!"00".equals(answerCode)) {
			    String answyerDesc = "Error";
			    if("41".equals(answerCode)){
			        answyerDesc = "Kcv error";
                }else if("42".equals(answerCode)){
			        answyerDesc = "key tag error";
                }else if("43".equals(answerCode)){
			        answyerDesc = "Invalid index";
                }else if("45".equals(answerCode)){
			        answyerDesc = "Mainkey data length error";
                }else  if("46".equals(answerCode)){
			        answyerDesc = "Invalid TR31 format";
                }
				 throw new DeviceRTException(-103, "load working key failed: "+"AnswerCode = "+answerCode+
                         "ERROR = "+answyerDesc);
			}
			byte[] checkResult = response.getCheckValue();
			logger.info("[loadWorkingKeyWithCheckValue]:load wk check:"+ Dump.getHexDump(checkResult));
			return checkResult;
		}

		if(this.pinpadType == ExternalPinpadType.SP10){
			// Main-key indices outside 0 to 167 throw before any cache field changes.
			if (keyIndex < 0 || keyIndex > 167) {
				logger.error("[loadWorkingKeyWithCheckValue]:参数错误，主密钥索引不在0-167范围内");
				throw new DeviceInvokeException("主密钥索引不在0-167");
			}
			// keyIndex is not among the reset fields, but nulling workingKeyType is enough to
			// defeat loadWorkingKey2's cache test.
			this.cachedKeyAlgorithm = -1;
			this.cachedArg2 = -1;
			this.keyUsage = -1;
			this.workingKeyType = null;
			boolean opResult = false;
			switch (type) {
				// MAC keys go straight to the pad with type 0x31, or 0x32 for MAC_SM4. The PIN and
				// data keys below are only written to the file as hex strings.
				case MAC:
					opResult = loadWorkingKey2(0x31, keyIndex, defaultKeyIndex, data,
							WorkingKeyType.MAC);
					break;
				case PININPUT:
					opResult = saveKeyValue("PININPUT",ISOUtils.hexString(data));
					break;
				case DATAENCRYPT:
					opResult = saveKeyValue("DATAENCRYPT",ISOUtils.hexString(data));
					break;
				case MAC_SM4:
					opResult = loadWorkingKey2(0x32, keyIndex, defaultKeyIndex, data,
							WorkingKeyType.MAC);
					break;
				case PININPUT_SM4:
					opResult = saveKeyValue("PININPUT_SM4",ISOUtils.hexString(data));
					break;
				case DATAENCRYPT_SM4:
					opResult = saveKeyValue("DATAENCRYPT_SM4",ISOUtils.hexString(data));
					break;
				// The AES types and any other types are not handled for SP10 and end in the
				// DeviceRTException below.
				default:
					opResult = false;
					break;
			}

			if (!opResult) {
				throw new DeviceRTException(-103, "load working key failed");
			}
		} else if(this.pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
			// Body: main-key index, algorithm byte, usage byte, working-key index, two length
			// bytes and the key data, followed by three check-value bytes when at least three are
			// given.
			byte[] cmd = new byte[]{0x35,0x30};
			byte[] reqData = new byte[6+data.length];
			// Only the first three check-value bytes are sent, and shorter arrays are left out
			// entirely.
			if(checkValue!=null&&checkValue.length>=3){
				reqData = new byte[9+data.length];
			}
			reqData[0] = (byte) keyIndex;
			// Byte 1 is 0x02 for the plain types, 0x03 for the _SM4 types and 0x01 for the _AES
			// types. Byte 2 is 0x00 for PIN, 0x01 for MAC and 0x02 for data keys. Types not listed
			// leave both bytes at 0.
			switch (type){
				case PININPUT:
					reqData[1] = 0x02;
					reqData[2] = 0x00;
					break;
				case MAC:
					reqData[1] = 0x02;
					reqData[2] = 0x01;
					break;
				case DATAENCRYPT:
					reqData[1] = 0x02;
					reqData[2] = 0x02;
					break;
				case PININPUT_SM4:
					reqData[1] = 0x03;
					reqData[2] = 0x00;
					break;
				case MAC_SM4:
					reqData[1] = 0x03;
					reqData[2] = 0x01;
					break;
				case DATAENCRYPT_SM4:
					reqData[1] = 0x03;
					reqData[2] = 0x02;
					break;
				case PININPUT_AES:
					reqData[1] = 0x01;
					reqData[2] = 0x00;
					break;
				case MAC_AES:
					reqData[1] = 0x01;
					reqData[2] = 0x01;
					break;
				case DATAENCRYPT_AES:
					reqData[1] = 0x01;
					reqData[2] = 0x02;
					break;
			}

			reqData[3] = (byte) desIndex;
			byte[] dataLenBytes = ISOUtils.intToBytes(data.length, 2,true);
			System.arraycopy(dataLenBytes, 0, reqData, 4, dataLenBytes.length);

			System.arraycopy(data, 0, reqData, 6, data.length);
			if(checkValue!= null&&checkValue.length>=3){
				System.arraycopy(checkValue, 0, reqData, 6+data.length, 3);
			}

			byte[] decodeResult = channel.sendCommand(cmd,reqData,5000,true);
			// A null reply, or one starting with 0x15, skips the acknowledge and throws below.
			if(decodeResult!=null&&decodeResult[0]!=0x15){
				channel.acknowledge();
				logger.debug("[loadWorkingKeyWithCheckValue]:装载工作响应结果"+(decodeResult==null?"null":ISOUtils.hexString(decodeResult)));
				byte[] responseStatus = new byte[]{decodeResult[0],decodeResult[1]};
				if(Arrays.equals(responseStatus,new byte[]{})){
					byte[] statusCode = new byte[]{decodeResult[3],decodeResult[4]};
					if(Arrays.equals(statusCode,new byte[]{0x30,0x30})){
						logger.info("[loadWorkingKeyWithCheckValue]:"+"装载工作密钥成功");

					}else{
						logger.error("[loadWorkingKeyWithCheckValue]:"+"装载工作密钥失败");
						String answerCode = new String(new byte[]{decodeResult[3],decodeResult[4]});
						String answyerDesc = "Error";
						if("02".equals(answerCode)){
							answyerDesc = "General error";
						}else if("42".equals(answerCode)){
							answyerDesc = "bad key tag";
						}else if("43".equals(answerCode)){
							answyerDesc = "bad key index";
						}else if("45".equals(answerCode)){
							answyerDesc = "bad data length ";
						}else  if("46".equals(answerCode)){
							answyerDesc = "Invalid block";
						}
						throw new DeviceRTException(-103, "load working key failed: "+"AnswerCode = "+answerCode+
								"ERROR = "+answyerDesc+",res="+(decodeResult==null?"null":ISOUtils.hexString(decodeResult)));
					}
				}else{
					throw new DeviceRTException(-103, "load working key failed,res="+(decodeResult==null?"null":ISOUtils.hexString(decodeResult)));
				}
			}else{
				logger.debug(""+(decodeResult==null?"null":ISOUtils.hexString(decodeResult)));

				throw new DeviceRTException(-103, "load working key failed,res="+(decodeResult==null?"null":ISOUtils.hexString(decodeResult)));
			}
		}
		return null;
	}

    /**
     * Cuts text to a display width of 16 units and returns the kept prefix together with its
     * width. A char whose binary form is longer than eight bits, that is any value above 0xFF,
     * counts two units; all others count one. Fifteen ASCII characters followed by a Chinese
     * character stop at width 15, because the wide char needs two units. Empty text gives an empty
     * prefix and width 0, and each half of a surrogate pair counts as wide.
     */
    private StatusInfo truncateToWidth(String text){
        char[] chars = text.toCharArray();
        int length = chars.length;
        int widthIndex = 0;
        int charCount = 0;
        for(int i=0;i<length;i++){
            char ch = chars[i];
            int binaryLength = Integer.toBinaryString(ch).length();
            if(binaryLength>8){//宽字符（如汉字）占两个宽度
                // A wide char needs two units, so it is refused once 15 units are used.
                if(widthIndex>=15){ //总宽度最多16
                    break;
                }
                widthIndex+=2;
            }else{ //单字符
                if(widthIndex>=16){ //总宽度最多16
                    break;
                }
                widthIndex+=1;
            }
            charCount++;
        }
        String showText = text.substring(0,charCount);
        StatusInfo statusInfo = new StatusInfo(showText,widthIndex);
        return statusInfo;
    }


	/**
	 * 使用DUKPT密钥加密或解密数据
	 */
	private byte[] encryptDukptData(int index, byte[] data, byte[] iv, boolean encryptOrDecryption) {
		// Sends the data under tag 0x37 0x65 with a fixed algorithm byte 0x04. The mode numbers
		// match encryptData: 2 or 1 to encrypt without or with an IV, 4 or 3 to decrypt. The reply
		// must carry type 0x37 0x66 and status '00' at offsets 3 and 4, then a two-byte length at
		// 5 and the result from 7. Anything else throws DeviceRTException -103, so the method
		// returns a new array or throws, never null.
		logger.debug("[encryptDukptOverseas]:dukptIndex:" + index + ";input:" + (data ==null? null:ISOUtils.hexString(data)) + ";cbcInit：" + (iv ==null? null:ISOUtils.hexString(iv)));
		byte[] cmd = new byte[] { 0x37,0x65 };
		// The body is five header bytes plus the data, plus the IV when given; 16 data bytes with
		// an 8-byte IV give 29.
		byte[] ivData = new byte[5 + data.length];
        if (iv != null) {
        	ivData = new byte[5 + data.length + iv.length];
        }
        // 密钥索引(1B)、密码算法(1B)、工作模式(1B)、数据长度(2B)、数据、初始向量
        ivData[0] = (byte) index;
        ivData[1] = (byte) 0x04;
        if (encryptOrDecryption) {
            if (iv == null) {
                ivData[2] = (byte) 0x02;
            } else {
                ivData[2] = (byte) 0x01;
            }
        } else {
            if (iv == null) {
                ivData[2] = (byte) 0x04;
            } else {
                ivData[2] = (byte) 0x03;
            }
        }
        byte[] dataLenBytes = ISOUtils.intToBytes(data.length, 2, true);
        System.arraycopy(dataLenBytes, 0, ivData, 3, dataLenBytes.length);
        System.arraycopy(data, 0, ivData, 3 + 2, data.length);
        if (iv != null) {
			System.arraycopy(iv, 0, ivData, 3 + 2 + data.length, iv.length);
        }
        byte[] decodeResult = channel.sendCommand(cmd, ivData, 5000, true);
        // A null reply or a first byte of 0x15 throws without acknowledging.
        if (decodeResult != null && decodeResult[0] != 0x15) {
            channel.acknowledge();
            logger.debug("[encryptDukptOverseas]:dukpt encry/decry rspCode:"+(decodeResult == null?"null":ISOUtils.hexString(decodeResult)));
            byte[] responseStatus = new byte[]{ decodeResult[0], decodeResult[1] };
            if (Arrays.equals(responseStatus, new byte[]{ 0x37,0x66 })) {
                byte[] statusCode = new byte[]{ decodeResult[3], decodeResult[4] };
                if (Arrays.equals(statusCode, new byte[]{ 0x30,0x30 })) {//状态码
                    byte[] dataLeng = new byte[2];
                    System.arraycopy(decodeResult, 5, dataLeng, 0 , 2);
                    byte[] encryResult = new byte[ISOUtils.bytesToInt(dataLeng, 0,2, true)];
                    System.arraycopy(decodeResult, 5 + 2, encryResult, 0, ISOUtils.bytesToInt(dataLeng, 0,2, true));
                    return encryResult;
                } else {
                    logger.error("[encryptDukptOverseas]:dukpt Enctyption data error.");
                    String answerCode = new String(new byte[]{ decodeResult[3], decodeResult[4] });
                    String answyerDesc = "Error";
                    // These error codes differ from encryptData's: 01 is a bad index, 03 a bad
                    // parameter and 04 a bad length.
                    if ("02".equals(answerCode)) {
                        answyerDesc = "General error";
                    } else if ("03".equals(answerCode)) {
                        answyerDesc = " Invalid param error";//无效参数
                    } else if ("01".equals(answerCode)) {
                        answyerDesc = "bad key index";
                    } else if ("04".equals(answerCode)) {
                        answyerDesc = " Data len error";//数据长度错误
                    }
                    logger.error("[encryptDukptOverseas]:errorInfo:" + answyerDesc);
                    throw new DeviceRTException(-103, "Encrypt data failure: " + "AnswerCode = " +
							answerCode + "ERROR = " + answyerDesc + ",res=" + (decodeResult == null ? "null" : ISOUtils.hexString(decodeResult)));
                }
            } else {
                throw new DeviceRTException(-103, "Encrypt data failure,res=" + (decodeResult == null ? "null" : ISOUtils.hexString(decodeResult)));
            }
        } else {
            throw new DeviceRTException(-103, "dukpt Encryption data failure,res=" +
					(decodeResult == null ? "null" : ISOUtils.hexString(decodeResult)));
        }
    }
	/**
	 * 使用SM4密钥加密或解密数据
	 */
	private byte[] encryptSm4Data(int index, byte[] data, byte[] iv, boolean encryptOrDecryption) {
		// Same exchange as encryptDukptData, but under tag 0x37 0x6D with no algorithm byte, so
		// the header is four bytes; the reply type must be 0x37 0x6E. getTusnData calls it with
		// index 0xFF. It returns a new array or throws DeviceRTException.
		byte[] cmd = new byte[] { 0x37,0x6D };
		// 16 data bytes with a 16-byte IV give a 36-byte body.
		byte[] ivData = new byte[4 + data.length];
        if (iv != null) {
        	ivData = new byte[4 + data.length + iv.length];
        }
        // 数据密钥索引(1B)、工作模式(1B)、数据长度(2B)、数据、初始向量
        ivData[0] = (byte) index;
        if (encryptOrDecryption) {
            if (iv == null) {
                ivData[1] = (byte) 0x02;
            } else {
                ivData[1] = (byte) 0x01;
            }
        } else {
            if (iv == null) {
                ivData[1] = (byte) 0x04;
            } else {
                ivData[1] = (byte) 0x03;
            }
        }
        byte[] dataLenBytes = ISOUtils.intToBytes(data.length, 2, true);
        System.arraycopy(dataLenBytes, 0, ivData, 2, dataLenBytes.length);
        System.arraycopy(data, 0, ivData, 2 + 2, data.length);
        if (iv != null) {
			System.arraycopy(iv, 0, ivData, 2 + 2 + data.length, iv.length);
        }
        byte[] decodeResult = channel.sendCommand(cmd, ivData, 5000, true);
        if (decodeResult != null && decodeResult[0] != 0x15) {
            channel.acknowledge();
            byte[] responseStatus = new byte[]{ decodeResult[0], decodeResult[1] };
            if (Arrays.equals(responseStatus, new byte[]{ 0x37,0x6E })) {
                byte[] statusCode = new byte[]{ decodeResult[3], decodeResult[4] };
                if (Arrays.equals(statusCode, new byte[]{ 0x30,0x30 })) {//状态码
                    byte[] dataLeng = new byte[2];
                    System.arraycopy(decodeResult, 5, dataLeng, 0 , 2);
                    byte[] encryResult = new byte[ISOUtils.bytesToInt(dataLeng, 0,2, true)];
                    System.arraycopy(decodeResult, 5 + 2, encryResult, 0, ISOUtils.bytesToInt(dataLeng, 0,2, true));
                    return encryResult;
                } else {
                    logger.error("[encryptSm4Overseas]:Enctyption data error.");
                    String answerCode = new String(new byte[]{ decodeResult[3], decodeResult[4] });
                    String answyerDesc = "Error";
                    if ("02".equals(answerCode)) {
                        answyerDesc = "General error";
                    } else if ("03".equals(answerCode)) {
                        answyerDesc = "Invalid param error tag";//无效参数标签
                    } else if ("01".equals(answerCode)) {
                        answyerDesc = "bad key index";
                    } else if ("04".equals(answerCode)) {
                        answyerDesc = "bad data length ";
                    }
                    logger.error("[encryptSm4Overseas]:errorInfo:" + answyerDesc);
                    throw new DeviceRTException(-103, "Encrypt data failure: " + "AnswerCode = " +
							answerCode + "ERROR = " + answyerDesc + ",res=" + (decodeResult == null ? "null" : ISOUtils.hexString(decodeResult)));
                }
            } else {
                throw new DeviceRTException(-103, "Encrypt data failure,res=" + (decodeResult == null ? "null" : ISOUtils.hexString(decodeResult)));
            }
        } else {
            throw new DeviceRTException(-103, "Encryption data failure,res=" +
					(decodeResult == null ? "null" : ISOUtils.hexString(decodeResult)));
        }
    }

	/**
	 * SP10 decryption under a main key. dataToDecry must already be in letter form;
	 * decryptByMainkey converts each 8-byte block first. The frame holds two fixed bytes, the
	 * index, the data and 0x0D 0x0A. The reply must end in 0x02; the result length is then read,
	 * fetched with a six-byte command and converted back, so 16 letters give 8 bytes. Returns null
	 * when the send fails or the status is wrong.
	 */
	private byte[] decryptMainKey(byte[] dataToDecry, int mainkeyIndex) {
		logger.debug("[decryptMainkey]:-dataToDecry:" + (dataToDecry == null?null:ISOUtils.hexString(dataToDecry)));
		byte[] data = new byte[dataToDecry.length + 5];
		data[0] = (byte) 0x1B;
		data[1] = (byte) 0x4B;
		data[2] = (byte) mainkeyIndex;
		System.arraycopy(dataToDecry, 0, data, 3, dataToDecry.length);
		data[data.length - 2] = (byte) 0x0D;
		data[data.length - 1] = (byte) 0x0A;
		logger.debug("[decryptMainkey]:payload:" + ISOUtils.hexString(data));
		byte[] aRecData = null;
		aRecData = channel.sendCommand(null, data, 5000, true);
		if (aRecData == null || aRecData.length < 1) {
			logger.error("");
			return null;
		}

		byte[] rspDecryKeyCode = channel.exchange(new byte[] {}, 5000); // 0x02 取值结果
		logger.debug("[decryptMainkey]:rspDecryKeyCode:" + (aRecData == null?null:ISOUtils.hexString(rspDecryKeyCode)));
		if (Arrays.equals(new byte[]{rspDecryKeyCode[rspDecryKeyCode.length - 1]},new byte[]{0x02})) {
			byte[] desKeyLenData = channel.exchange(new byte[] {}, 5000); // 解密后密钥的长度
			int desKeyLen = desKeyLenData[desKeyLenData.length - 1] & 0xFF;
			logger.debug("[decryptMainkey]:解密结果长度：" + desKeyLen);
			// Like runPinInput, this path encodes the length with encodeLength; its fetch command
			// has 0x3C in byte 3.
			byte[] desKeyLenRspCmd = PinpadChannel.encodeLength(desKeyLen);
			byte[] keyLenRspCmd = new byte[] { (byte) 0xC0, (byte) 0x02, (byte) 0x00, 0x3C, desKeyLenRspCmd[0],desKeyLenRspCmd[1] };
			aRecData = channel.exchange(keyLenRspCmd, 5000);
			logger.debug("" + (aRecData == null?"null":ISOUtils.hexString(aRecData)));
			byte[] decryResultData = new byte[desKeyLen];
			System.arraycopy(aRecData, (aRecData.length - desKeyLen), decryResultData, 0, desKeyLen);
			byte[] decryResult = asciiToNibbles(decryResultData, desKeyLen);
			logger.debug("[decryptMainkey]:最终获得解密的结果：" + (decryResult != null?ISOUtils.hexString(decryResult):"null"));
			return decryResult;
		} else {
			logger.error("[decryptMainkey]:解密计算，响应格式不对，是0x02开头");
			return null;
		}
	}

	public ExternalPinpadType getPinpadType() {
		return this.pinpadType;
	}

    // Pinpad commands that clear the main key, set PIN lengths, activate a working key,
    // and compute MAC or DES results.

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
        // The status reply is read with an empty transceive after sendPackage has accepted the
        // frame.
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

    /**
     * SP10 PIN length limits. Both values must lie in 0 to 30 and the maximum must exceed the
     * minimum. So (4, 12) passes, while (6, 6) and (0, 31) return false before anything is sent.
     */
    public boolean setPinLength(int minLen, int maxLen) {
        if (maxLen <= minLen || minLen < 0 || minLen > 30 || maxLen < 0 || maxLen > 30) {
            this.logger.debug("[setPinLen]:参数错误，密码长度必须0x00 =< XX <= 0x1E-"
                    + "并且最大长度需大于最小长度");
            return false;
        }
        //密码最大长度
        byte[] getMaxLenPackage = new byte[5];
        // Max-length frame: two fixed bytes, then the length at offset 2.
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

    /**
     * Selects an SP10 working key. The three arguments are recorded in keyIndex, cachedArg2 and
     * keyUsage before sending, whether or not the pad accepts. The bytes go out in a different
     * order from the parameters: the second argument at offset 2, the third at 3 and the first at
     * 4. Despite the parameter names, callers pass the type (0x31 or 0x32), then the main-key
     * index, then the slot.
     */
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
        // Success requires 0xAA as the last byte of the status reply.
        if (!Arrays.equals(sw, swForSuccess)) {
            logger.debug("" + ((bTextBackages == null) ? "null" : ISOUtils.hexString(bTextBackages)));
            return false;
        } else {
            logger.debug("[activeWorkingKey]:激活工作密钥成功");
        }
        return true;
    }


    /**
     * SP10 MAC computed on the pad. It activates the key, sends macAlg and the data in letter
     * form, then reads a 0x02 status, a length byte and the fetched result. 240 input bytes become
     * 480 letters in a 485-byte frame. The length arrives in one byte, so at most 255 letters (127
     * result bytes) come back. Null means activation, sending or the status failed.
     */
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
        // A last status byte of 0x02 means the result is ready to be fetched.
        if (Arrays.equals(new byte[]{respCode[respCode.length - 1]}, sw1)) {
            byte[] getlenPack = channel.transceive(new byte[]{}, 5000);
            // The result length is the last byte of the next reply, masked to the range 0 to 255.
            int len = getlenPack[getlenPack.length - 1] & 0xFF;
            logger.debug("[calcMacByPinpad]:Mac计算结果长度：" + len);
            byte[] lens = PinpadChannel.lengthToBytes(len);
            // The fetch command carries the length from lengthToBytes in its last two bytes, and
            // the result is the tail of the reply to it.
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

    /**
     * SP10 single-block DES or SM4 step, used by the host-side MAC and encryption loops. When the
     * slot equals sequence (0), it reloads the stored data key and installs it, then clears the
     * cache: DATAENCRYPT for type 49, DATAENCRYPT_SM4 otherwise. With any other slot it relies on
     * the key already in the pad. It then activates again, sends the block and reads the result as
     * calcMac3 does. Null means a missing key, a failed activation, a failed send or a bad status.
     */
    public byte[] desEncrypt(int workingKeyType, int workingKeyLength, int workingKeyIndex, byte[] inData) {

        logger.debug("[proDesEncry]:激活工作秘钥begin");
        // This first activation's result is only logged; the second activation below is the one
        // that must succeed.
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

            // The cache is cleared so that the next data-key load is sent again rather than
            // skipped.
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
        // An 8-byte block becomes 16 letters in a 22-byte frame.
        byte[] desEncryptData = new byte[6 + inData.length * 2];
        desEncryptData[0] = 0x1B;
        desEncryptData[1] = 0x48;
        // Byte 2 is the literal 0x31 whatever workingKeyType is. Byte 3 is the letter count: 16
        // for the 8-byte blocks and 32 for the 16-byte blocks that callers in this file pass.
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

    // External PIN pad module: MAC calculation, encrypted data exchange over the pinpad channel,
    // and the conversion helpers between bytes and nibble-based ASCII form.

    public boolean isRestructureCommand() {
        logger.debug("[isRestructureCommand] isRestructureCommand:" + restructureCommand);
        return restructureCommand;
    }

    // Each byte becomes two ASCII characters: high nibble + 'A', low nibble + 'A'
    public byte[] nibblesToAscii(byte[] nibbles, int length) {

        // length may be shorter than the array, and only that many bytes are converted; a length
        // beyond the array throws ArrayIndexOutOfBoundsException. For example, 0x3F gives 'D'
        // (0x44) then 'P' (0x50).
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

    /**
     * Inverse of nibblesToAscii: each pair of characters becomes one byte, so 'D' 'P' gives 0x3F
     * and the result has length / 2 bytes. Lengths above 256 return null after logging. An odd
     * length writes its last character one slot past the end of the result and throws
     * ArrayIndexOutOfBoundsException.
     */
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
                // Only the low nibble of the second character is used; the first character's value
                // is shifted up four bits without masking.
                result[temp] = (byte) ((result[temp] & 0xff) | (lowByte & 0xf));
                temp++;
            }
        }
        return result;
    }

    /**
     * Host-side MAC built from repeated desEncrypt calls, one pad round trip per block, all in
     * slot defaultKeyIndex. workKeyIdx must be 0 to 167 and goes to desEncrypt as the main-key
     * index. SM4 data is formatted by formatSm4MacData into 16-byte blocks, and other data by
     * formatMacData into 8-byte blocks; macAlgorithm picks the chaining.
     */
    public byte[] calcMac2(int algorithmType, int workKeyIdx, byte[] originalData, MacAlgorithm macAlgorithm) {
        if (workKeyIdx < 0 || workKeyIdx > 167) {
            throw new DeviceInvokeException("主密钥索引不在0-167");
        }

        String src;
        byte[] cursorSourceBytes = originalData;
        byte[] macResp;

        if (macAlgorithm == MacAlgorithm.SM4) {
            // formatSm4MacData is called twice, once for the null test and once for the value.
            src = channel.formatSm4MacData(originalData) == null ? null
                    : ISOUtils.hexString(channel.formatSm4MacData(originalData));
            logger.debug("[calMac]:cursorSourceBytessrc" + src);
            cursorSourceBytes = ISOUtils.hex2byte(src);

            // Mode 0 chains: encrypt block 0, then for each later block XOR it with the last
            // output and encrypt. With 48 bytes the loop runs (48 / 16) - 1 = 2 times, for blocks
            // 1 and 2, and the first 16 bytes of the last output are returned.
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
        // Reached for non-SM4 algorithms, and also for SM4 when calcMode is neither 0 nor 1. In
        // the SM4 case, the bytes already formatted for SM4 are formatted again by formatMacData.
        src = channel.formatMacData(cursorSourceBytes) == null ? null
                : ISOUtils.hexString(channel.formatMacData(cursorSourceBytes));
        logger.debug("[calMac]:cursorSourceBytessrc" + src);
        if (src == null) {
            return null;

        }
        cursorSourceBytes = ISOUtils.hex2byte(src);
        // The first 8-byte block seeds every scheme below.
        byte[] cursorSourceBytes1 = new byte[8];// 存储要加密的前8字节数据
        System.arraycopy(cursorSourceBytes, 0, cursorSourceBytes1, 0, 8);
        // MAC_X919 chains every block except the last with key type 48 (0x30), XORs the last block
        // in, and makes the final encryption with algorithmType. With 24 bytes: block 0 is
        // encrypted, the loop runs once for block 1, block 2 is XORed in, and the final encryption
        // gives the MAC.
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
                // MAC_X99 uses algorithmType for every step and returns the last output; 8 bytes
                // or fewer take a single encryption.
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
                // The loop runs (length / 8) - 1 times, so 32 bytes fold blocks 1 to 3 into block
                // 0.
                for (int j = 0; j < (cursorSourceBytes.length / 8) - 1; j++) {
                    byte[] temp = new byte[8];
                    System.arraycopy(cursorSourceBytes, (j + 1) * 8, temp, 0, 8);
                    cursorSourceBytes1 = channel.xor(cursorSourceBytes1, temp);
                }
            }
            logger.debug("[calMac]:cursorSourceBytes" + ISOUtils.hexString(cursorSourceBytes1) + "cursorSourceByteslen" + cursorSourceBytes1.length);
            // MAC_9606 encrypts the XOR sum directly. The remaining algorithms turn the sum into
            // 16 hex characters, encrypt the first 8, XOR with the last 8 and encrypt again,
            // keeping the first 8 hex characters of that result as bytes.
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

    /**
     * SP10 decryption of one block with the stored data key in slot sequence (0). Byte 1 is 107
     * (0x6B) for STANDARD or 97 (0x61) for SM4, byte 2 is the key index and byte 3 the slot; other
     * algorithms leave byte 1 at 0. An 8-byte block gives 16 letters in a 22-byte frame. The reply
     * must end in 0x02; the result is fetched and converted back, and any failure returns null.
     */
    public byte[] decryptData(EncryptAlgorithm.ManufacturerAlgorithm manufacturerAlgorithm, int keyIndex,
                              byte[] CiphertextData) {
        byte[] payload = nibblesToAscii(CiphertextData, CiphertextData.length);
        byte[] rsp;
        byte[] result;
        byte[] endbn = new byte[payload.length + headerLength];
        // 27 is 0x1B, the same first byte as the other SP10 frames.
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
        // Any reply that is not null and not empty counts as accepted; the status then comes from
        // an empty exchange.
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

                // -64 is 0xC0 as a signed byte, so this is the same fetch command that other
                // methods build with 0x3C in byte 3.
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

    /**
     * Sends the data in a calcMac3-style frame, second byte 84 (0x54) and byte 2 fixed at 0,
     * without activating any key first. It reads the result the same way: status 0x02, length
     * byte, fetch, conversion. Null means the send failed or the status was wrong.
     */
    public byte[] transmitEncrypted(byte[] CiphertextData) {
        byte[] payload = nibblesToAscii(CiphertextData, CiphertextData.length);
        // 完成整个交互
        byte[] rsp;
        // Size 2n + 5: three header bytes, 2n letters and two trailer bytes.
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
                // A status other than 0x02 returns null before the length is read.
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
        // The result is the last stars bytes of the fetch reply.
        System.arraycopy(rsp, rsp.length - stars, decryResult, 0, stars);
        logger.debug("" + (asciiToNibbles(decryResult, decryResult.length) == null ? "null" : ISOUtils.hexString((asciiToNibbles(decryResult, decryResult.length)))));

        return asciiToNibbles(decryResult, decryResult.length);

    }

    /**
     * Only SP10 sends anything: tag bytes 56 56 (0x38 0x38) with no body, then a channel reset. A
     * null reply or a first byte of 21 (0x15) throws DeviceInvokeException. Other pinpad types
     * return without action.
     */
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

    /**
     * Current MAC entry point. The first log call dereferences workingKey, so it must not be null
     * even for SP10. SP10 either chains on the host through calcMac2 or has the pad compute over
     * pieces of at most 240 bytes, with the firmware version choosing the algorithm byte.
     * SP100_OVERSEAS sends one request, or several of up to 1024 bytes, under tag '8' 'C' and
     * reads the MAC from offset 6. Other types return null.
     */
    @Override
    public MacResult calcMac(MacAlgorithm macAlgorithm, KeyManageType pinManageType, WorkingKey workingKey,
                             byte[] inputData, int masterKeyIndex) {

        logger.debug("[calcMac]:pinManageType:" + pinManageType + " ;workingKeyIndex:" + workingKey.getIndex());
        logger.debug("[calcMac]:masterKeyIndex:" + masterKeyIndex + ";macAlgorithm:" + macAlgorithm + ";inputData:"
                + (inputData == null ? null : ISOUtils.hexString(inputData)));


        if (pinpadType == ExternalPinpadType.SP10) {

            // MKSK with MAC_9606, MAC_CBC or MAC_ECB, or any MKSK request once calcMode is 1, goes
            // to the host-side chaining with key type 0x31.
            if (pinManageType == KeyManageType.MKSK
                    && (macAlgorithm == MacAlgorithm.MAC_9606 || macAlgorithm == MacAlgorithm.MAC_CBC
                    || macAlgorithm == MacAlgorithm.MAC_ECB || calcMode == 1)) {
                byte[] mac = calcMac2(0x31, masterKeyIndex, inputData, macAlgorithm);

                return new MacResult(mac, null);
            }

            byte macType;
            byte desMode;

            // The version is compared as a string with compareTo, not numerically.
            // 'V3.2.9'.compareTo('V3.2.15') is positive, so V3.2.9 counts as at least V3.2.15.
            String version = channel.getVersion();
            logger.debug("[calcMac]:version= " + version);
            if (pinManageType == KeyManageType.MKSK) {
                desMode = 0x31;
                switch (macAlgorithm) {
                    case MAC_X919:
                        if ("000056332E322E3137".compareTo(version) > 0) {
                            macType = 2;
                        } else {
                            macType = 3;
                        }
                        break;
                    case MAC_X99:
                        macType = 0;
                        break;
                    case MAC_X919_3DES:
                        //X9.19的3DES的MAC
                        macType = 2;
                        break;
                    default:
                        macType = 1;
                        break;
                }

            } else if (pinManageType == KeyManageType.SM4) {
                desMode = 0x32;
                switch (macAlgorithm) {
                    case MAC_ECB:
                        macType = 1;
                        break;
                    case MAC_X99:
                        macType = 0;
                        break;
                    case SM4_UNIONPAY:
                        //SM4的银联MAC算法
                        if (null == version || "V3.2.18".compareTo(version) > 0) {
                            macType = 1;
                        } else {
                            macType = 4;
                        }
                        break;
                    // Algorithms not listed for SM4 fall back to the DES type 0x31 with algorithm
                    // byte 1.
                    default:
                        desMode = 0x31;
                        macType = 1;
                        break;
                }

            } else if (pinManageType == KeyManageType.DUKPT) {
                //DUKPT方式目前不支持
                throw new DeviceRTException(-103, "[calcMac]:DUKPT was not supported in SP100 type.");
            } else {
                desMode = 0x31;
                macType = 1;
            }
            logger.debug("[calcMac]:macType:" + macType + ";desMode:" + desMode + ";masterKeyIndex:" + masterKeyIndex);
            //加载工作密钥
            boolean res = activateWorkingKey(desMode, masterKeyIndex, defaultKeyIndex);
            if (!res) {
                logger.error("[calcMac]:activeAndLoadWK failed");
                return null;
            }
            byte[] mac;
            int remainderCount = 0;
            // Firmware at or above V3.2.15, by string order, handles inputs under 1000 bytes in
            // one request.
            if ((version != null && "V3.2.15".compareTo(version) <= 0) && inputData.length < 1000) {
                mac = calcMac3(macType, desMode, masterKeyIndex, defaultKeyIndex, inputData);
                logger.debug("[calcMac]:new version cal mac Result:" + (mac == null ? null : ISOUtils.hexString(mac)));
                return new MacResult(mac, null);
            }
            if (version != null && "V3.2.15".compareTo(version) > 0 && macAlgorithm ==MacAlgorithm.MAC_X919){
                mac = calcMac2(desMode, masterKeyIndex, inputData, macAlgorithm);
                logger.debug("[calcMac]:macAlgorithm:" + macAlgorithm + ";mac:" + (mac == null ? null : ISOUtils.hexString(mac)));
                return new MacResult(mac, null);
            }
            // With older firmware, up to 240 bytes still go in one request; longer input is
            // chained below.
            if (inputData.length <= 240) {
                mac = calcMac3(macType, desMode, masterKeyIndex, defaultKeyIndex, inputData);
                return new MacResult(mac, null);
            }
            // Chaining: the MAC of the first 240 bytes is XORed into the first bytes of each
            // further full 240-byte piece before that piece is MACed. For 600 bytes and an 8-byte
            // MAC, count is 360 / 240 = 1 and remainderCount is 120. So bytes 240 to 479 form one
            // piece and bytes 480 to 599 are the tail.
            byte[] cursorInputData = new byte[240];
            System.arraycopy(inputData, 0, cursorInputData, 0, cursorInputData.length);
            byte[] macResult = calcMac3(macType, desMode, masterKeyIndex, defaultKeyIndex, cursorInputData);
            if (macResult == null || macResult.length <= 0) {
                logger.error("[calcMac]:cal mac return null");
                return null;
            }
            int count = (inputData.length - cursorInputData.length) / 240;
            remainderCount = (inputData.length - cursorInputData.length) % 240;//余数
            logger.debug("[calcMac]:count:" + count + ";remainderCount:" + remainderCount);
            for (int i = 0; i < count; i++) {
                byte[] xorData = new byte[macResult.length];
                System.arraycopy(inputData, (i + 1) * 240, xorData, 0, macResult.length);
                byte[] temp = channel.xor(macResult, xorData);

                System.arraycopy(temp, 0, cursorInputData, 0, temp.length);
                // The rest of the piece after the XORed bytes is copied unchanged, so every
                // request stays at 240 bytes.
                System.arraycopy(inputData, (i + 1) * 240 + temp.length, cursorInputData, temp.length, 240 - temp.length);

                logger.debug("[calcMac]:i:" + i + ";macResult:" + (temp == null ? null : ISOUtils.hexString(temp)));
                logger.debug("[calcMac]:i:" + i + ";cursorInputData:" + ISOUtils.hexString(cursorInputData));
                macResult = calcMac3(macType, desMode, masterKeyIndex, defaultKeyIndex, cursorInputData);
                if (macResult == null || macResult.length <= 0) {
                    logger.error("[calcMac]:i:" + i + "---cal mac return null");
                    return null;
                }
            }

            //计算最后余数部分的mac
            if (remainderCount > 0 && remainderCount <= macResult.length) {
                cursorInputData = new byte[macResult.length];
                System.arraycopy(inputData, inputData.length - remainderCount, cursorInputData, 0, remainderCount);
                byte[] temp = channel.xor(macResult, cursorInputData);

                logger.debug("[calcMac]:last inputdata:" + (temp == null ? null : ISOUtils.hexString(temp)));
                macResult = calcMac3(macType, desMode, masterKeyIndex, defaultKeyIndex, temp);
            } else if (remainderCount > macResult.length) {
                byte[] xorData = new byte[macResult.length];
                System.arraycopy(inputData, inputData.length - remainderCount, xorData, 0, macResult.length);
                logger.debug("[calcMac]:xorData:" + ISOUtils.hexString(xorData));
                byte[] temp2 = channel.xor(macResult, xorData);
                byte[] temp1 = new byte[remainderCount];
                System.arraycopy(temp2, 0, temp1, 0, temp2.length);
                logger.debug("[calcMac]:input.length-remainderCount-macResult.length" + (inputData.length - remainderCount - temp2.length));
                System.arraycopy(inputData, inputData.length - remainderCount + temp2.length, temp1, temp2.length, remainderCount - temp2.length);
                logger.debug("[calcMac]:remainderCount>macResult.length  last inputdata:" + ISOUtils.hexString(temp1));
                macResult = calcMac3(macType, desMode, masterKeyIndex, defaultKeyIndex, temp1);
            }

            logger.debug("[calcMac]:final macResult:" + (macResult == null ? null : ISOUtils.hexString(macResult)));

            return new MacResult(macResult, null);

        }

        else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            // Command tag '8' 'C'. The data is first formatted by formatMacData, or by
            // formatSm4MacData when the key type is SM4.
            byte[] cmd = new byte[2];
            cmd[0] = '8';
            cmd[1] = 'C';
            String sendData = null;
            if (channel.formatMacData(inputData) == null){
                sendData = null;
            } else {
                sendData = ISOUtils.hexString(channel.formatMacData(inputData));

            }
            if (pinManageType==KeyManageType.SM4){
                if (channel.formatSm4MacData(inputData) == null){
                    sendData = null;
                }else {
                    sendData = ISOUtils.hexString(channel.formatSm4MacData(inputData));
                }
            }
            logger.debug("[calcMac]:mac inputData：" + sendData);
            byte[] hexValue = ISOUtils.hex2byte(sendData);
            // Header bytes: working-key index, key system and algorithm. MKSK leaves the key
            // system at 0 and DUKPT sets 1; MKSK_AES with MAC_X99 sets 2 and algorithm 5, and SM4
            // keeps the key system at 0. Combinations not listed keep the zero defaults, except
            // that unlisted algorithms under MKSK or DUKPT throw UnsupportedOperationException.
            byte[] initMacHeader = new byte[3];
            initMacHeader[0] = (byte) workingKey.getIndex();

            if (pinManageType == KeyManageType.MKSK) {
                initMacHeader[1] = 0x00;
                switch (macAlgorithm) {
                    case MAC_X99:
                        initMacHeader[2] = 0x00;
                        break;
                    case MAC_X919:
                        initMacHeader[2] = 0x01;
                        break;
                    case MAC_ECB:
                        initMacHeader[2] = 0x02;
                        break;
                    case MAC_9606:
                        initMacHeader[2] = 0x03;
                        break;
                    case SM4:
                        initMacHeader[2] = 0x04;
                        break;
                    case SM4_UNIONPAY:
                        initMacHeader[2] = 0x06;
                        break;
                    default:
                        throw new UnsupportedOperationException(
                                "The overseas  of sp100 does not support this macAlgorithm" + ":" + macAlgorithm);
                }
            }
            else if(pinManageType == KeyManageType.SM4) {
                switch (macAlgorithm){
                    case SM4:
                    case MAC_ECB:
                    case MAC_X99:
                        initMacHeader[2] = 0x04;
                        break;
                    case SM4_UNIONPAY:
                        initMacHeader[2] = 0x06;
                        break;
                    default:
                        break;
                }
            }
            else if(pinManageType == KeyManageType.MKSK_AES) {
                switch (macAlgorithm){
                    case MAC_X99:
                        initMacHeader[1] = 0x02;
                        initMacHeader[2] = 0x05;
                        break;
                    default:
                        break;
                }
            }
            else if (pinManageType == KeyManageType.DUKPT) {
                initMacHeader[1] = 0x01;
                switch (macAlgorithm) {
                    case MAC_X99:
                        initMacHeader[2] = 0x00;
                        break;
                    case MAC_X919:
                        initMacHeader[2] = 0x01;
                        break;
                    case MAC_ECB:
                        initMacHeader[2] = 0x02;
                        break;
                    case MAC_9606:
                        initMacHeader[2] = 0x03;
                        break;
                    default:
                        throw new UnsupportedOperationException(
                                "The overseas  of sp100 does not support this macAlgorithm");
                }
            }
            byte[] recv;
            boolean sentInBlocks;
            // More than 1024 bytes are split into packets of the three header bytes, a flag, a
            // two-byte length, up to 1024 data bytes and two zero bytes. The flag is 0 for the
            // first packet, 1 for middle ones and 2 for the final one. 2500 bytes go as 1024 (flag
            // 0), 1024 (flag 1) and 452 (flag 2). Exactly 2048 bytes go as a first and a final
            // packet with no middle one.
            if (hexValue != null && hexValue.length > 1024) {
                boolean isFirstData = true;
                boolean isFinalBlock;
                byte[] temp;
                byte[] sendData1;
                while (true) {
                    if (isFirstData) {
                        sendData1 = new byte[1024];
                        temp = new byte[1032];
                        System.arraycopy(initMacHeader, 0, temp, 0, initMacHeader.length);
                        System.arraycopy(hexValue, 0, sendData1, 0, 1024);
                        byte[] remaining = new byte[hexValue.length - 1024];
                        System.arraycopy(hexValue, 1024, remaining, 0, remaining.length);
                        hexValue = remaining;
                        temp[3] = 0x00;// first
                        byte[] dataLen = ISOUtils.intToBytes(1024, 2, true);
                        System.arraycopy(dataLen, 0, temp, 4, dataLen.length);
                        System.arraycopy(sendData1, 0, temp, 6, sendData1.length);
                        temp[1030] = 0x00;
                        temp[1031] = 0x00;
                        isFirstData = false;
                        isFinalBlock = false;
                    } else if (hexValue.length <= 1024) {
                        temp = new byte[hexValue.length + 8];
                        System.arraycopy(initMacHeader, 0, temp, 0, initMacHeader.length);

                        temp[3] = 0x02;// final block
                        byte[] dataLen = ISOUtils.intToBytes(hexValue.length, 2, true);
                        System.arraycopy(dataLen, 0, temp, 4, dataLen.length);
                        System.arraycopy(hexValue, 0, temp, 6, hexValue.length);
                        temp[6 + hexValue.length] = 0x00;
                        temp[6 + hexValue.length + 1] = 0x00;
                        isFinalBlock = true;
                        hexValue = new byte[0];
                    } else {
                        sendData1 = new byte[1024];
                        temp = new byte[1032];
                        System.arraycopy(initMacHeader, 0, temp, 0, initMacHeader.length);
                        System.arraycopy(hexValue, 0, sendData1, 0, 1024);
                        byte[] remaining = new byte[hexValue.length - 1024];
                        System.arraycopy(hexValue, 1024, remaining, 0, remaining.length);
                        hexValue = remaining;
                        temp[3] = 0x01;// block
                        byte[] dataLen = ISOUtils.intToBytes(1024, 2, true);
                        System.arraycopy(dataLen, 0, temp, 4, dataLen.length);
                        System.arraycopy(sendData1, 0, temp, 6, sendData1.length);
                        temp[1030] = 0x00;
                        temp[1031] = 0x00;
                        isFinalBlock = false;
                    }

                    recv = channel.executeCommand(cmd, temp, 5000, true);
                    byte[] ackTemp = new byte[]{recv[0], recv[1]};//备用缓存，用以获取返回状态码
                    byte[] asciiAsr = "8D".getBytes();
                    // Each block reply must start with '8' 'D'. A '00' status at offsets 4 and 5
                    // is acknowledged before the next packet is sent.
                    if (!Arrays.equals(ackTemp, asciiAsr)) {
                        logger.debug("[calcMac]:Mac failure:" + (recv == null ? "null" : ISOUtils.hexString(recv)));
                        throw new DeviceRTException(-103, "Calculate mac failure,res=" + ((recv == null) ? "null" : ISOUtils.hexString(recv)));
                    }
                    //返回状态码正确后，获取错误码，用来判断是否处理完
                    byte[] AnswerCode = new byte[]{recv[4], recv[5]};
                    byte[] ack = "00".getBytes();//返回内容正确状态码
                    if (Arrays.equals(AnswerCode, ack)) {
                        logger.info("[calcMac]:Mac ACK ok.");
                        channel.sendAck();
                    }
                    // Only the last reply stays in recv for the checks after the loop.
                    if (isFinalBlock) {
                        break;
                    }
                }
                sentInBlocks = true;
            } else {
                byte[] temp = new byte[hexValue.length + 8];
                System.arraycopy(initMacHeader, 0, temp, 0, initMacHeader.length);
                // A single request uses flag 3 and the same eight-byte framing.
                temp[3] = 0x03;
                byte[] dataLen = ISOUtils.intToBytes(hexValue.length, 2, true);
                System.arraycopy(dataLen, 0, temp, 4, dataLen.length);
                System.arraycopy(hexValue, 0, temp, 6, hexValue.length);
                temp[6 + hexValue.length] = 0x00;
                temp[6 + hexValue.length + 1] = 0x00;

                recv = channel.executeCommand(cmd, temp, 5000, true);
                sentInBlocks = false;
            }
            // After either path, a null reply or a first byte of 0x15 throws DeviceRTException.
            if (recv == null || recv[0] == 0x15) { // 命令响应错误
                logger.debug("[calcMac]:Mac failure:" + (recv == null ? "null" : ISOUtils.hexString(recv)));
                throw new DeviceRTException(-103, "Calculate mac failure,res=" + ((recv == null) ? "null" : ISOUtils.hexString(recv)));
            }
            // Block mode has already acknowledged each reply, so only a single request is
            // acknowledged here.
            if (!sentInBlocks) {
                channel.sendAck();
            }
            //获取返回的状态码
            byte[] ackTemp = new byte[]{recv[0], recv[1]};//备用缓存，用以获取返回状态码
            byte[] asciiAsr = "8D".getBytes();
            if (!Arrays.equals(ackTemp, asciiAsr)) {
                throw new DeviceRTException(-103, "calcaute mac failure,res=" + ((recv == null) ? "null" : ISOUtils.hexString(recv)));
            }
            //返回状态码正确后，获取错误码，用来判断是否处理完
            byte[] AnswerCode = new byte[]{recv[4], recv[5]};
            byte[] ack = "00".getBytes();//正确ACK
            if (!Arrays.equals(AnswerCode, ack)) {
                logger.error("[calcMac]:Mac failure");
                byte[] b = new byte[]{recv[4], recv[5]};
                String str = new String(b);
                String errorInfo;
                if ("02".equals(str)) {
                    errorInfo = "General error";
                } else if ("42".equals(str)) {
                    errorInfo = "bad key usage ";
                } else if ("43".equals(str)) {
                    errorInfo = "bad key index";
                } else if ("45".equals(str)) {
                    errorInfo = "bad data length ";
                } else if ("04".equals(str)) {
                    errorInfo = "Invalid command sequenc";
                } else {
                    errorInfo = "Error";
                }
                logger.error("[calcMac]:errorInfo:" + errorInfo);
                throw new DeviceRTException(-103, "calcaute mac failure: AnswerCode = " + str + "ERROR = " + errorInfo + ",res=" + ((recv == null) ? "null" : ISOUtils.hexString(recv)));
            } else {
                logger.debug("[calcMac]:Mac success");
                byte[] mac = new byte[0];
                // The MAC is everything after the six-byte reply head; a reply of exactly six
                // bytes gives an empty MAC.
                if (recv.length > 6) {
                    mac = new byte[recv.length - 6];
                    System.arraycopy(recv, 6, mac, 0, mac.length);
                }
                logger.debug("[calcMac]:" + ISOUtils.hexString(mac));
                return new MacResult(mac, null);
            }


        }
        return null;
    }

    /**
     * Sends the data for an SM3 digest in SP10 framing, for any pinpadType: 0x1B, 'w', a two-byte
     * length, the data and 0x0D 0x0A. 32 data bytes make a 38-byte frame. After a 0x02 status and
     * a length byte, it returns the whole fetch reply as received. Unlike the other SP10 reads, it
     * neither cuts the tail nor converts letters.
     */
    @Override
    public byte[] calcSM3(byte[] data) {
        byte[] input = new byte[2 + 4 + data.length];
        input[0] = 0x1b;
        input[1] = 'w';
        byte[] paraLen = ISOUtils.intToBytes(data.length, 2, true);
        System.arraycopy(paraLen, 0, input, 2, 2);
        System.arraycopy(data, 0, input, 4, data.length);
        byte[] result;
        input[input.length - 2] = (byte) 0x0D;
        input[input.length - 1] = (byte) 0x0A;
        result = channel.sendCommand(null, input, 5 * 1000, true);
        if (result == null) {
            logger.error("");
            return null;
        }
        // Any status byte other than 0x02 gives null.
        result = channel.transmit(new byte[]{}, 5 * 1000);
        if (Arrays.equals(new byte[]{result[result.length - 1]}, new byte[]{0x02})) {
            logger.debug("[calcSM3]:成功");
        } else {
            return null;
        }
        result = channel.transmit(new byte[]{}, 5 * 1000);
        int dataLength = (int) result[result.length - 1] & 0XFF;
        logger.debug(dataLength + "");
        byte[] dataLen = PinpadChannel.lengthToBytes(dataLength);
        byte[] commond = new byte[]{(byte) 0xC0, 0x02, 0x00, 0x3C,
                dataLen[0], dataLen[1]};
        result = channel.transmit(commond, 5 * 1000);
        logger.debug("[calcSM3]:结果" + ((result == null) ? "null" : ISOUtils.hexString(result)));
        return result;
    }

    @Override
    @Deprecated
    public byte[] calcMac(MacAlgorithm macAlgorithm, WorkingKey workingKey, byte[] input, int mode) {
        byte[] result;
        // Older MAC entry point. PP60 runs a CalcMacCommand. SP10 follows the same routes as the
        // newer calcMac, with mode as the main-key index and no separate activation before
        // calcMac3. SP100_OVERSEAS sends the data under tag 0x38 0x43, in one request or in
        // 1024-byte packets, and returns 8 MAC bytes. Any other type throws
        // UnsupportedOperationException.
        if (pinpadType == ExternalPinpadType.PP60) {
            CalcMacCommand op = new CalcMacCommand(macAlgorithm, workingKey, input, mode);
            CalcMacCommand.CalcMacResponse res = (CalcMacCommand.CalcMacResponse) execute(op);
            result = res.getMac();
            return result;
        } else if (pinpadType == ExternalPinpadType.SP10) {
            // These algorithms, or calcMode 1, use the host-side chaining in calcMac2 with key
            // type 49 (0x31).
            if (macAlgorithm == MacAlgorithm.MAC_9606 || macAlgorithm == MacAlgorithm.MAC_CBC || calcMode == 1 || macAlgorithm == MacAlgorithm.MAC_ECB) {
                result = calcMac2(49, mode, input, macAlgorithm);
                logger.debug("[calcMac]:macAlgorithm:" + macAlgorithm + ";mac:" + (result == null ? null : ISOUtils.hexString(result)));
                return result;
            }
            int alg;
            int rule;
            byte[] version = channel.getVersion().getBytes();
            logger.debug("[calcMac]:" + "version= " + ((version == null) ? null : ISOUtils.hexString(version)));
            // rule is the key type, 49 (0x31) for DES and 50 (0x32) for SM4; alg is the algorithm
            // byte sent to calcMac3.
            switch (macAlgorithm) {
                case MAC_X99:
                    alg = 0;
                    rule = 49;
                    break;
                case MAC_X919:
                    if ("".compareTo(ISOUtils.hexString(version)) > 0) {
                        alg = 2;
                        rule = 49;
                    } else {
                        alg = 3;
                        rule = 49;
                    }
                    break;
                case MAC_X919_3DES:
                    alg = 2;
                    rule = 49;
                    break;
                case SM4:
                    alg = 0;
                    rule = 50;
                    break;
                case SM4_UNIONPAY:
                    alg = 1;
                    rule = 50;
                    break;
                default:
                    alg = 1;
                    rule = 49;
                    break;
            }
            logger.debug("[calcMac]:" + "macType:" + alg + ";desMode:" + rule);
            if (version != null && "".compareTo(ISOUtils.hexString(version)) <= 0 && input.length < 1000) {
                result = calcMac3((byte) alg, rule, mode, defaultKeyIndex, input);
                logger.debug("[calcMac]:" + "new version cal mac Result:" + ((result == null) ? null : ISOUtils.hexString(result)));
                return result;
            }
            if (version != null && "".compareTo(ISOUtils.hexString(version)) > 0 && macAlgorithm == MacAlgorithm.MAC_X919) {
                result = calcMac2(rule, mode, input, macAlgorithm);
                logger.debug("[calcMac]:macAlgorithm:" + macAlgorithm + ";mac:" + (result == null ? null : ISOUtils.hexString(result)));
                return result;
            }
            // The chaining below matches the newer calcMac: 240-byte pieces with the previous MAC
            // XORed into each piece's first bytes, then a padded or partly XORed tail.
            if (input.length <= 240) {
                return calcMac3((byte) alg, rule, mode, defaultKeyIndex, input);
            }
            byte[] inputData = new byte[240];
            System.arraycopy(input, 0, inputData, 0, 240);
            byte[] macResult = calcMac3((byte) alg, rule, mode, defaultKeyIndex, inputData);

            if (macResult != null && macResult.length > 0) {
                // For 700 bytes, count = 460 / 240 = 1 and remainderCount = 220.
                int count = ((input.length - 240) / 240);
                int remainderCount = ((input.length - 240) % 240);
                logger.debug("[calcMac]:" + "count:" + count + ";" + "remainderCount:" + remainderCount);
                for (int i = 0; i < count; i++) {
                    byte[] macResultByte = new byte[macResult.length];
                    System.arraycopy(input, 240 * (i + 1), macResultByte, 0, macResult.length);
                    macResultByte = channel.xor(macResult, macResultByte);
                    System.arraycopy(macResultByte, 0, inputData, 0, macResultByte.length);
                    System.arraycopy(input, 240 * (i + 1) + macResultByte.length, inputData, macResultByte.length, 240 - macResultByte.length);
                    logger.debug("[calcMac]:" + "i:" + i + ";" + "macResult:" + ((macResultByte == null) ? null : ISOUtils.hexString(macResultByte)));
                    logger.debug("[calcMac]:" + "i:" + i + ";" + "inputData:" + ISOUtils.hexString(inputData));
                    macResult = calcMac3((byte) alg, rule, mode, defaultKeyIndex, inputData);
                    if (macResult == null || macResult.length <= 0) {
                        logger.error("[calcMac]:" + "i:" + i + "---cal mac return null");
                        return null;
                    }
                }
                byte[] newinputData;
                if (remainderCount > 0 && remainderCount <= macResult.length) {
                    newinputData = new byte[macResult.length];
                    System.arraycopy(input, input.length - remainderCount, newinputData, 0, remainderCount);
                    newinputData = channel.xor(macResult, newinputData);
                    logger.debug("[calcMac]:" + "last inputdata:" + ((newinputData == null) ? null : ISOUtils.hexString(newinputData)));
                    macResult = calcMac3((byte) alg, rule, mode, defaultKeyIndex, newinputData);
                } else if (remainderCount > macResult.length) {
                    newinputData = new byte[remainderCount];
                    byte[] xorData = new byte[macResult.length];
                    System.arraycopy(input, input.length - remainderCount, xorData, 0, macResult.length);
                    logger.debug("xorData:" + ISOUtils.hexString(xorData));
                    byte[] macResultByte = channel.xor(macResult, xorData);
                    System.arraycopy(macResultByte, 0, newinputData, 0, macResultByte.length);
                    logger.debug("[calcMac]:" + "input.length-remainderCount-macResult.length" + (input.length - remainderCount - macResultByte.length));
                    System.arraycopy(input, input.length - remainderCount + macResultByte.length, newinputData, macResultByte.length, remainderCount - macResultByte.length);
                    logger.debug("[calcMac]:" + "remainderCount>macResult.length  last inputdata:" + ISOUtils.hexString(newinputData));
                    macResult = calcMac3((byte) alg, rule, mode, defaultKeyIndex, newinputData);
                }
                logger.debug("[calcMac]:" + "final macResult:" + ((macResult == null) ? null : ISOUtils.hexString(macResult)));
                return macResult;
            } else {
                logger.error("[calcMac]:cal mac return null");
                return null;
            }
        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            // The input is passed through channel.desDecrypt and round-tripped through hex before
            // being framed.
            String data = channel.desDecrypt(input) == null ? null : ISOUtils.hexString(channel.desDecrypt(input));
            logger.debug("[calcMac]:mac计算的数据长度为：" + (data == null ? "null" : String.valueOf(data.length() / 2)));
            byte[] calcMacData = ISOUtils.hex2byte(data);
            byte[] command = ISOUtils.hex2byte("38" + "43");
            // The buffer is sized for the whole input plus eight and is reused for every packet.
            // Arrays.copyOf below trims each send to its own block length plus eight.
            byte[] sends = new byte[calcMacData.length + 8];
            sends[0] = (byte) workingKey.getIndex();
            sends[1] = 0x00;
            switch (macAlgorithm) {
                case MAC_X99:
                    sends[2] = 0x00;
                    break;
                case MAC_X919:
                    sends[2] = 0x01;
                    break;
                case MAC_ECB:
                    sends[2] = 0x02;
                    break;
                case MAC_9606:
                    sends[2] = 0x03;
                    break;
                default:
                    throw new UnsupportedOperationException("The overseas  of sp100 does not support this macAlgorithm");
            }
            if (calcMacData != null && calcMacData.length > 1024) {
                boolean first = true;
                byte[] paddingData = calcMacData;
                byte[] secondPadding;
                // Same packet flags as the newer calcMac: 0 for the first 1024 bytes, 1 for each
                // middle block and 2 for the rest. Only the reply to the last packet is checked.
                do {
                    if (first) {
                        secondPadding = new byte[1024];
                        System.arraycopy(paddingData, 0, secondPadding, 0, 1024);
                        byte[] paddingLast = new byte[paddingData.length - 1024];
                        System.arraycopy(paddingData, 1024, paddingLast, 0, paddingLast.length);
                        paddingData = paddingLast;
                        //发送第一包
                        sends[3] = (byte) 0x00;
                        byte[] commondLengh = ISOUtils.intToBytes(secondPadding.length, 2, true);
                        System.arraycopy(commondLengh, 0, sends, 4, commondLengh.length);
                        System.arraycopy(secondPadding, 0, sends, 6, secondPadding.length);
                        sends[6 + secondPadding.length] = (byte) 0x00;
                        sends[7 + secondPadding.length] = (byte) 0x00;
                        first = false;
                    } else if (paddingData.length > 1024) {
                        secondPadding = new byte[1024];
                        System.arraycopy(paddingData, 0, secondPadding, 0, 1024);
                        //再次填充一包数据
                        byte[] paddingLast = new byte[paddingData.length - 1024];
                        System.arraycopy(paddingData, 1024, paddingLast, 0, paddingLast.length);
                        paddingData = paddingLast;
                        //发送中间包
                        sends[3] = (byte) 0x01;
                        byte[] commondLengh = ISOUtils.intToBytes(secondPadding.length, 2, true);
                        System.arraycopy(commondLengh, 0, sends, 4, commondLengh.length);
                        System.arraycopy(secondPadding, 0, sends, 6, secondPadding.length);
                        sends[6 + secondPadding.length] = (byte) 0x00;
                        sends[7 + secondPadding.length] = (byte) 0x00;
                    } else {
                        sends[3] = (byte) 0x02;
                        secondPadding = paddingData;
                        byte[] commondLengh = ISOUtils.intToBytes(secondPadding.length, 2, true);
                        System.arraycopy(commondLengh, 0, sends, 4, commondLengh.length);
                        System.arraycopy(secondPadding, 0, sends, 6, secondPadding.length);
                        sends[6 + secondPadding.length] = (byte) 0x00;
                        sends[7 + secondPadding.length] = (byte) 0x00;
                        paddingData = new byte[0];
                    }
                    result = channel.sendCommand(command, Arrays.copyOf(sends, secondPadding.length + 8), 5 * 1000, true);
                } while (paddingData.length > 0);
            } else {
                sends[3] = (byte) 0x03;
                byte[] commondLengh = ISOUtils.intToBytes(calcMacData.length, 2, true);
                System.arraycopy(commondLengh, 0, sends, 4, commondLengh.length);
                System.arraycopy(calcMacData, 0, sends, 6, calcMacData.length);
                sends[6 + calcMacData.length] = (byte) 0x00;
                sends[7 + calcMacData.length] = (byte) 0x00;
                result = channel.sendCommand(command, sends, 5 * 1000, true);
            }
            // A null or refused last reply throws DeviceRTException.
            if (result == null || result[0] == (byte)0x15) {
                logger.debug("" + (result == null ? "null" : ISOUtils.hexString(result)));
                throw new DeviceRTException(-103, "calcaute mac failed,res=" + (result == null ? "null" : ISOUtils.hexString(result)));
            }
            logger.debug("" + (result == null ? "null" : ISOUtils.hexString(result)));
            // The channel is reset after any reply that is neither null nor refused, before the
            // reply type is checked.
            channel.reset();
            if (!Arrays.equals(new byte[]{result[0], result[1]}, ISOUtils.hex2byte("38" + "44"))) {
                throw new DeviceRTException(-103, "calcaute mac failed,res=" + (result == null ? "null" : ISOUtils.hexString(result)));
            }
            // On a '00' status the MAC is the eight bytes from offset 6; a reply of exactly six
            // bytes returns eight zero bytes.
            if (Arrays.equals(new byte[]{result[4], result[5]}, ISOUtils.hex2byte("30" + "30"))) {
                logger.debug("");
                byte[] macData = new byte[8];
                if (result.length > 6) {
                    System.arraycopy(result, 6, macData, 0, 8);
                }
                return macData;
            } else {
                logger.error("");
                byte[] answerCode = new byte[]{result[4], result[5]};
                String ansnwerCodeStr = new String(answerCode);
                String errorStr;
                if ("02".equals(ansnwerCodeStr)) {
                    errorStr = "General error";
                } else if ("42".equals(ansnwerCodeStr)) {
                    errorStr = "bad key usage ";
                } else if ("43".equals(ansnwerCodeStr)) {
                    errorStr = "bad key index";
                } else if ("45".equals(ansnwerCodeStr)) {
                    errorStr = "bad data length ";
                } else if ("04".equals(ansnwerCodeStr)) {
                    errorStr = "Invalid command sequenc";
                } else {
                    errorStr = "Error";
                }
                throw new DeviceRTException(-103, "calcaute mac failed: " + "AnswerCode = " + ansnwerCodeStr + "ERROR = " + errorStr + ",res=" + (
                        result == null ? "null" : ISOUtils.hexString(result)));
            }
        }
        throw new UnsupportedOperationException("Unsupport this Operation");
    }

    @Override
    public byte[] calculateTrackData(WorkingKey workingKey, byte[] inputData, int mode, MSDAlgorithm macAlgorithm) {
        // SP10 only; other types return null. inputData is treated as track-2 text. A 16-character
        // window near its end is encrypted under main-key index mode, and the text comes back as
        // bytes with that window replaced by the ciphertext hex.
        if (pinpadType == ExternalPinpadType.SP10) {
            byte[] encTrackData = null;
            if (!(mode >= 0 && mode <= 167)) {
                logger.error("[calculateTrackData]:参数错误，主密钥索引不在0-167范围内");
                throw new DeviceInvokeException("主密钥索引不在0-167");
            }
            if (inputData == null || inputData.length == 0) {
                return null;
            }
            // 获取2磁道策信息
            String trackData2 = new String(inputData);
            logger.debug("[calculateTrackData]:磁道数据长度：" + trackData2.length());
            //长度为磁道数据的一半加1（防止出现单数）
            int length = (trackData2.length() + 1) / 2;
            int end = (length - 1) * 2;
            int start = (length - 9) * 2;
            logger.debug("[calculateTrackData]:" + "length:" + length + ",start:" + start + ", end:" + end);
            if (start <= 0) {
                logger.debug("[calculateTrackData]:encryptTrackData length error:" + trackData2.length());
                return null;
            }
            if (macAlgorithm == SupportMSDAlgorithm.getMSDAlgorithm("BY_UNIONPAY_MODEL")) {
                //对TDB AC TC 参加计算
                String tdb = trackData2.substring(start, end);
                // 内部对称算法解密
                String src = channel.desDecrypt(ISOUtils.hex2byte(tdb)) == null ? null : ISOUtils.hexString(channel.desDecrypt(ISOUtils.hex2byte(tdb)));
                String calTrackData = "";
                logger.debug("[calculateTrackData]:TDB:" + tdb);
                for (int i = 0; i < (src.length() / 16); i++) {
                    byte[] encrypted = desEncrypt(49, mode, sequence, ISOUtils.hex2byte(tdb.substring(i * 16, (i + 1) * 16)));
                    logger.debug("[calculateTrackData]:calTrackData:" + encrypted);
                    calTrackData += ISOUtils.hexString(encrypted);
                }
                logger.debug("[calculateTrackData]:result:" + calTrackData);
                encTrackData = ISOUtils.hex2byte(calTrackData);
                logger.debug("[calculateTrackData]:最终获得des计算的结果：" + (encTrackData == null ? "null" : ISOUtils.hexString(encTrackData)));
            } else if (macAlgorithm.getKeyManageType() == KeyManageType.SM4) {
                //对TDB AC TC 参加计算
                String tdb = trackData2.substring(start, end);
                String src = channel.sm4Decrypt(ISOUtils.hex2byte(tdb)) == null ? null : ISOUtils.hexString(channel.sm4Decrypt(ISOUtils.hex2byte(tdb)));
                String calTrackData = "";
                logger.debug("[calculateTrackData]:TDB:" + tdb);
                for (int i = 0; i < (src.length() / 32); i++) {
                    byte[] encrypted = desEncrypt(50, mode, sequence, ISOUtils.hex2byte(src.substring(i * 32, (i + 1) * 32)));
                    logger.debug("[calculateTrackData]:calTrackData:" + encrypted);
                    calTrackData += ISOUtils.hexString(encrypted);
                }
                logger.debug("[calculateTrackData]:result:" + calTrackData);
                encTrackData = ISOUtils.hex2byte(calTrackData);
                logger.debug("[calculateTrackData]:最终获得des计算的结果：" + (encTrackData == null ? "null" : ISOUtils.hexString(encTrackData)));
            } else {
                throw new UnsupportedOperationException("不支持该算法");
            }

            String encTrackDataStr = encTrackData == null ? "null" : ISOUtils.hexString(encTrackData);
            if (encTrackDataStr.length() == 0 || encTrackDataStr == null) {
                return null;
            }
            String resultTrackeData = trackData2.substring(0, start) + encTrackDataStr + trackData2.substring(end);
            logger.debug("[calculateTrackData]:ENC_TDB :" + encTrackDataStr);
            return resultTrackeData.getBytes();
        }
        return null;
    }


    @Override
    public void cancelPinInput() {
        if (pinpadType == ExternalPinpadType.PP60) {
            if (pendingRequest != null) {
                PinInputRequest r = pendingRequest;
                pendingRequest = null;
                r.cancel();
            }
        } else if (pinpadType == ExternalPinpadType.SP10) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    channel.cancelInput();
                }
            }).start();
        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] commond = ISOUtils.hex2byte("33" + "38");
            byte[] result = channel.sendCommand(commond, null, 5 * 1000, false);
            logger.debug("" + (result == null ? "null" : ISOUtils.hexString(result)));
        }
    }

	@Override
	public boolean checkKeyIsExist(KeyType arg0, int arg1, byte[] arg2) {
		logger.debug("[checkKeyIsExist]:keyType:" + arg0 + "keyIndex:" + arg1 + ";checkValue:" + (arg2 == null ? null : ISOUtils.hexString(arg2)));
		boolean ret = false;
		if(pinpadType == ExternalPinpadType.SP10){
			throw new UnsupportedOperationException("Don't support this method");
		}else{
			int type = -1;
			switch(arg0){
			case MAIN_KEY :
				type = 0;
				break;
			case MAIN_KEY_SM4 :
				type = 8;
				break;
			case MAIN_KEY_AES :
				type = 4;
				break;
			case PIN_KEY :
				type = 1;
				break;
			case PIN_KEY_SM4 :
				type = 9;
				break;
			case PIN_KEY_AES :
				type = 5;
				break;
			case MAC_KEY :
				type = 2;
				break;
			case MAC_KEY_SM4:
				type = 10;
				break;
			case MAC_KEY_AES :
				type = 6;
				break;
			case TRACK_KEY : 
				type = 3;
				break;
			case TRACK_KEY_SM4 :
				type = 11;
				break;
			case TRACK_KEY_AES:
				type = 7;
				break;
			default:
				throw new UnsupportedOperationException("Don't support this KeyType:" + arg0);
			}
			byte[] keyInfo = new byte[] { (byte)arg1, (byte)type};
			byte[] cmd = new byte[] { 0x35, 0x32};
			byte[] rspData = channel.sendCommand(cmd, keyInfo, 5000, true);
			logger.debug("[checkKeyIsExist]:check key is exist rspCode:" + (rspData != null ? ISOUtils.hexString(rspData) : null));
			if(rspData == null || rspData[0] == 21){
				throw new DeviceRTException(-103,"check key is exist failure,res=" + (rspData == null ? "null" : ISOUtils.hexString(rspData)));
			}
			// 清空缓存
			channel.clearBuffer();

			byte[] expectedErrorCode = new byte[]{};

			if(Arrays.equals(new byte[] {rspData[0], rspData[1]}, expectedErrorCode)) {
				if(rspData.length > 4) {
					ret = true;
					logger.debug("[checkKeyIsExist]: exist.");
				}else {
					logger.error("[checkKeyIsExist]: the key doesn't exist");
				}
				return ret;
			}else {
				logger.error("[checkKeyIsExist]: message type error");
				return false;
			}
		}
	}

	@Override
	public boolean clearScreen() {
		try {
			logger.debug("[clearScreen]externalPinpadType:" + pinpadType);
			
			if(pinpadType == ExternalPinpadType.SP10){
				byte[] data = new byte[]{};
				byte[] rspClearCode = channel.sendCommand(null, data, 5000, true);
				if(rspClearCode == null){
					logger.error("");
					return false;
				}
				rspClearCode = channel.sendData(new byte[]{}, 5000);
				logger.debug("[clearScreen]:rspClearCode=" + (rspClearCode != null ? ISOUtils.hexString(rspClearCode) : null));
				if(rspClearCode != null && Arrays.equals(new byte[]{rspClearCode[rspClearCode.length - 1]}, new byte[]{-86})){
					return true;
				}
			}else if(pinpadType == ExternalPinpadType.SP100_OVERSEAS){
				byte[] cmd = new byte[]{'4','e'};
				byte[]	rspData = channel.sendCommand(cmd, null, 2000, true);
				if (rspData == null || rspData[0] == 21) {
					logger.error("[clearScreen] Clear screen failure NAK OR NULL,response code:" + (rspData != null ? ISOUtils.hexString(rspData) : "null"));
					return false;
				}
				channel.clearBuffer();
				byte[] expectedCode = new byte[] {'4', 'f'};
				byte[] expectedErrorCode = new byte[] {'0', '0'};
				if(Arrays.equals(new byte[] {rspData[0], rspData[1]}, expectedCode)
					&& Arrays.equals(new byte[] {rspData[3], rspData[4]}, expectedErrorCode)) {
					logger.debug("[clearScreen] sucess");
					return true;
				}else {
					logger.error("[clearScreen] Clear screen failure,response code:" + (rspData != null ? ISOUtils.hexString(rspData) : "null"));
					return false;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
		
	@Override
	public byte[] decrypt(EncryptAlgorithm algorithms, WorkingKey workingKey,
			byte[] inputData, byte[] originalCbcInit, int masterKeyIndex) {
		logger.debug("[decrypt]:algorithms:" + algorithms + "" + workingKey + ";masterKeyIndex:" + masterKeyIndex);
		logger.debug("[decrypt]:originalCbcInit:" + originalCbcInit + "input:" + (inputData == null ? null : ISOUtils.hexString(inputData)));
		byte[] cbcInit = null;
		if(originalCbcInit == null){
			switch (algorithms.getAlgorithm()) {
			case SM4:
			case AES:
				cbcInit = new byte[16];
				break;
			case STANDARD:
				cbcInit = new byte[8];
				break;
			}
		}else{
			cbcInit = new byte[originalCbcInit.length];
			System.arraycopy(originalCbcInit, 0, cbcInit, 0, originalCbcInit.length);
		}
		
		if(pinpadType == ExternalPinpadType.SP10){
			if(algorithms.getKeyMode() == EncryptAlgorithm.KeyMode.CBC){
				logger.error("");
				throw new UnsupportedOperationException(" Don`t support CBC way.");
			}else{
				if (inputData == null || inputData.length < 1) {
					logger.error("[decrypt]:inputData should not be null.");
					return null;
				}
				
				String workingKeyVal = "";
				int newManufacturerAlgorithmKeyIndex = 0;
				
				if (algorithms.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.STANDARD) {
					newManufacturerAlgorithmKeyIndex = 0x31;
					activateWorkingKey(newManufacturerAlgorithmKeyIndex, masterKeyIndex, defaultKeyUsage);
					workingKeyVal = loadKeyValue("DATAENCRYPT");
				} else if (algorithms.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.SM4) {
					newManufacturerAlgorithmKeyIndex = 0x32;
					activateWorkingKey(newManufacturerAlgorithmKeyIndex, masterKeyIndex, defaultKeyUsage);
					workingKeyVal = loadKeyValue("DATAENCRYPT_SM4");
				}
				
				logger.debug("[decrypt]:wkData:" + workingKeyVal);
				if(workingKeyVal == null || workingKeyVal.length() == 0){
					logger.error("Don`t exist the workingkey");
					return null;
				}
				// 激活工作密钥
				boolean isTrue = loadWorkingKey2(newManufacturerAlgorithmKeyIndex, masterKeyIndex, defaultKeyUsage, ISOUtils.hex2byte(workingKeyVal), WorkingKeyType.DATAENCRYPT);
				if(!isTrue){
					logger.error("[decrypt]:Don`t exist the workingkey");
					return null;
				}
				
				// 清除已缓存的密钥参数
				this.keyIndex = -1;
				this.cachedArg2 = -1;
				this.keyUsage = -1;
				this.workingKeyType = null;
				
				logger.debug("[decrypt]:input length:" + inputData.length + "input data:" + (inputData == null ? null : ISOUtils.hexString(inputData)));
				
				String dataToDecry;
				
				dataToDecry = channel.padData(inputData) == null ? null : ISOUtils
						.hexString(channel.padData(inputData));
				
				logger.debug("[decrypt]:dataToDecry src:" + dataToDecry);
				if (algorithms.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.STANDARD) {
					String outData = "";
					for (int i = 0; i < dataToDecry.length() / (16); ++i) {
						byte[] publicKeyInByt = ISOUtils.hex2byte(dataToDecry
								.substring(i * (16), (i + 1) * (16)));
						logger.debug("[decrypt]:input"
								+ (publicKeyInByt == null ? null
										: ISOUtils
												.hexString(publicKeyInByt)));
						
						publicKeyInByt = decryptData(algorithms.getAlgorithm(), masterKeyIndex, publicKeyInByt);
						if (publicKeyInByt == null) {
							logger.error("[decrypt]:ECB proDesEncry 0x31 return null");
							return null;
						}
						
						outData += (ISOUtils.hexString(publicKeyInByt));
						logger.debug("[decrypt]:outData" + outData.length());
					}

					if (outData == null || outData == "") {
						return null;
					} else {
						return ISOUtils.hex2byte(outData);
					}
				} else if (algorithms.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.SM4) {
					String outData = "";
					for (int i = 0; i < dataToDecry.length() / (32); ++i) {
						byte[] publicKeyInByt = ISOUtils.hex2byte(dataToDecry
								.substring(i * (32), (i + 1) * (32)));
						logger.debug("[decrypt]:input"
								+ (publicKeyInByt == null ? null
										: ISOUtils
												.hexString(publicKeyInByt)));
						
						publicKeyInByt = decryptData(algorithms.getAlgorithm(), masterKeyIndex, publicKeyInByt);
						if (publicKeyInByt == null) {
							logger.error("[decrypt]:ECB proDesEncry 0x32 return null");
							return null;
						}
						
						outData += (ISOUtils.hexString(publicKeyInByt));
						
						logger.debug("[decrypt]:outData" + outData.length());
					}

					if (outData == null || outData == "") {
						return null;
					} else {
						return ISOUtils.hex2byte(outData);
					}
				}
			}
		}else if(pinpadType == ExternalPinpadType.SP100_OVERSEAS){
			String dataToDecry = (channel.padData(inputData) == null ? null :
				 ISOUtils.hexString(channel.padData(inputData)));
			
			if (algorithms.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.SM4) {
				String dataToDecrySM4 = (channel.padDataSm4(inputData) == null ? null
						: ISOUtils
								.hexString(channel.padDataSm4(inputData)));
				switch (algorithms.getKeyMode()) {
				case ECB:
					if(dataToDecrySM4.length() > 3984 * 2){
						String outData = "";
						
						for (int i = 0; i < dataToDecrySM4.length() / (3984 * 2); ++i) {
							byte[] publicKeyInByt = ISOUtils.hex2byte(dataToDecrySM4
									.substring(i * (3984 * 2), (i + 1) * (3984 * 2)));
							logger.debug("[decrypt]:input"
									+ (publicKeyInByt == null ? null
											: ISOUtils
													.hexString(publicKeyInByt)));
							
							publicKeyInByt = encryptSm4Data(workingKey.getIndex(), publicKeyInByt, null, false);
							if (publicKeyInByt == null) {
								logger.error("[decrypt]:ECB proDesEncry 0x31 return null");
								return null;
							}
							
							outData += (ISOUtils.hexString(publicKeyInByt));
							
							logger.debug("[decrypt]:outData" + outData.length());
						}
						
						if (dataToDecrySM4.length() / (3984 * 2) * (3984 * 2) != dataToDecrySM4.length()) {
							byte[] publicKeyInByt = ISOUtils.hex2byte(dataToDecrySM4
									.substring(dataToDecrySM4.length() / (3984 * 2) * (3984 * 2)));
							logger.error("[decrypt]:ECB---"+publicKeyInByt.length);
							logger.debug("[decrypt]:input"
									+ (publicKeyInByt == null ? null
											: ISOUtils
													.hexString(publicKeyInByt)));
							
							publicKeyInByt = encryptSm4Data(workingKey.getIndex(), publicKeyInByt, null, false);
							if (publicKeyInByt == null) {
								break;
							}
							outData += (ISOUtils.hexString(publicKeyInByt));
							
							logger.debug("[decrypt]:outData" + outData.length());
						}

						if (outData == null || outData == "") {
							return null;
						} else {
							logger.debug("[decrypt]outData" + outData.length());
							return ISOUtils.hex2byte(outData);
						}
					}else{
						byte[] publicKeyInByt = encryptSm4Data(workingKey.getIndex(), inputData, null, false);
						if (publicKeyInByt == null) {
							logger.error("[decrypt]:ECB proDesEncry 0x31 return null");
							return null;
						}
						return publicKeyInByt;
					}
				case CBC:
					if(dataToDecrySM4.length() > 3984 * 2){
						String outData = "";
						byte[] publicKeyInByt = null;
						
						for (int i = 0; i < dataToDecrySM4.length() / (3984 * 2); ++i) {
							publicKeyInByt = ISOUtils.hex2byte(dataToDecrySM4
									.substring(i * (3984 * 2), (i + 1) * (3984 * 2)));
							logger.debug("[decrypt]:input"
									+ (publicKeyInByt == null ? null
											: ISOUtils
													.hexString(publicKeyInByt)));
							
							byte[] decryptedByt = encryptSm4Data(workingKey.getIndex(), publicKeyInByt, cbcInit, false);
							if (decryptedByt == null) {
								logger.error("[decrypt]:ECB proDesEncry 0x31 return null");
								return null;
							}
							
							outData += (ISOUtils.hexString(decryptedByt));
							// 下一段的向量取本段密文的最后一块
							cbcInit = new byte[16];
							System.arraycopy(publicKeyInByt, publicKeyInByt.length - 16, cbcInit, 0, 16);
							logger.debug("[decrypt]:outData" + outData.length());
						}
						
						if (dataToDecrySM4.length() / (3984 * 2) * (3984 * 2) != dataToDecrySM4.length()) {
							publicKeyInByt = ISOUtils.hex2byte(dataToDecrySM4
									.substring(dataToDecrySM4.length() / (3984 * 2) * (3984 * 2)));
							logger.error("[decrypt]:ECB---"+publicKeyInByt.length);
							logger.debug("[decrypt]:input"
									+ (publicKeyInByt == null ? null
											: ISOUtils
													.hexString(publicKeyInByt)));
							
							publicKeyInByt = encryptSm4Data(workingKey.getIndex(), publicKeyInByt, cbcInit, false);
							if (publicKeyInByt == null) {
								logger.error("[decrypt]:ECB proDesEncry 0x31 return null");
								return null;
							}
							outData += (ISOUtils.hexString(publicKeyInByt));
							
							logger.debug("[decrypt]:outData" + outData.length());
						}

						if (outData == null || outData == "") {
							return null;
						} else {
							logger.debug("[decrypt]:outData" + outData.length());
							return ISOUtils.hex2byte(outData);
						}
					}else{
						byte[] publicKeyInByt = encryptSm4Data(workingKey.getIndex(), inputData, cbcInit, false);
						if (publicKeyInByt == null) {
							logger.error("[decrypt]:ECB proDesEncry 0x31 return null");
							return null;
						}
						return publicKeyInByt;
					}
				default:
					return null;
				}
			} else {
				switch (algorithms.getKeyMode()) {
				case ECB:
					if(dataToDecry.length() > 3984 * 2){
						String outData = "";
						
						for (int i = 0; i < dataToDecry.length() / (3984 * 2); ++i) {
							byte[] publicKeyInByt = ISOUtils.hex2byte(dataToDecry
									.substring(i * (3984 * 2), (i + 1) * (3984 * 2)));
							logger.debug("[decrypt]:input"
									+ (publicKeyInByt == null ? null
											: ISOUtils
													.hexString(publicKeyInByt)));
							
							if (algorithms.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.DUKPT) {
								publicKeyInByt = encryptDukptData(workingKey.getIndex(), publicKeyInByt, null, false);
							} else {
								publicKeyInByt = encryptData(workingKey.getIndex(), publicKeyInByt, null, false);
							}
							if (publicKeyInByt == null) {
								logger.error("[decrypt]:ECB proDesEncry 0x31 return null");
								return null;
							}
							
							outData += (ISOUtils.hexString(publicKeyInByt));
							
							logger.debug("[decrypt]:outData" + outData.length());
						}
						
						if (dataToDecry.length() / (3984 * 2) * (3984 * 2) != dataToDecry.length()) {
							byte[] publicKeyInByt = ISOUtils.hex2byte(dataToDecry
									.substring(dataToDecry.length() / (3984 * 2) * (3984 * 2)));
							logger.error("[decrypt]:ECB---"+publicKeyInByt.length);
							logger.debug("[decrypt]:input"
									+ (publicKeyInByt == null ? null
											: ISOUtils
													.hexString(publicKeyInByt)));
							
							if (algorithms.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.DUKPT) {
								publicKeyInByt = encryptDukptData(workingKey.getIndex(), publicKeyInByt, null, false);
							} else {
								publicKeyInByt = encryptData(workingKey.getIndex(), publicKeyInByt, null, false);
							}
							if (publicKeyInByt == null) {
								break;
							}
							outData += (ISOUtils.hexString(publicKeyInByt));
							
							logger.debug("[decrypt]:outData" + outData.length());
						}

						if (outData == null || outData == "") {
							return null;
						} else {
							logger.debug("[decrypt]:outData" + outData.length());
							return ISOUtils.hex2byte(outData);
						}
					}else{
						byte[] publicKeyInByt;
						if (algorithms.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.DUKPT) {
							publicKeyInByt = encryptDukptData(workingKey.getIndex(), inputData, null, false);
						} else {
							publicKeyInByt = encryptData(workingKey.getIndex(), inputData, null, false);
						}
						if (publicKeyInByt == null) {
							logger.error("[decrypt]:ECB proDesEncry 0x31 return null");
							return null;
						}
						return publicKeyInByt;
					}
				case CBC:
					if(dataToDecry.length() > 3984 * 2){
						String outData = "";
						byte[] publicKeyInByt = null;
						for (int i = 0; i < dataToDecry.length() / (3984 * 2); ++i) {
							publicKeyInByt = ISOUtils.hex2byte(dataToDecry
									.substring(i * (3984 * 2), (i + 1) * (3984 * 2)));
							logger.debug("[decrypt]:input"
									+ (publicKeyInByt == null ? null
											: ISOUtils
													.hexString(publicKeyInByt)));
							
							byte[] decryptedByt;
							if (algorithms.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.DUKPT) {
								decryptedByt = encryptDukptData(workingKey.getIndex(), publicKeyInByt, cbcInit, false);
							} else {
								decryptedByt = encryptData(workingKey.getIndex(), publicKeyInByt, cbcInit, false);
							}
							if (decryptedByt == null) {
								logger.error("[decrypt]:ECB proDesEncry 0x31 return null");
								return null;
							}
							
							outData += (ISOUtils.hexString(decryptedByt));
							logger.debug("[decrypt]:outData" + outData.length());
							// 下一段的向量取本段密文的最后一块
							cbcInit = new byte[8];
							System.arraycopy(publicKeyInByt, publicKeyInByt.length - 8, cbcInit, 0, 8);
							logger.debug("[decrypt]:i:"+i+"--cbcIv:"+ISOUtils.hexString(cbcInit));
						}
						
						if (dataToDecry.length() / (3984 * 2) * (3984 * 2) != dataToDecry.length()) {
							publicKeyInByt = ISOUtils.hex2byte(dataToDecry
									.substring(dataToDecry.length() / (3984 * 2) * (3984 * 2)));
							logger.error("[decrypt]:ECB---"+publicKeyInByt.length);
							logger.debug("[decrypt]:input"
									+ (publicKeyInByt == null ? null
											: ISOUtils
													.hexString(publicKeyInByt)));
							
							if (algorithms.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.DUKPT) {
								publicKeyInByt = encryptDukptData(workingKey.getIndex(), publicKeyInByt, cbcInit, false);
							} else {
								publicKeyInByt = encryptData(workingKey.getIndex(), publicKeyInByt, cbcInit, false);
							}
							if (publicKeyInByt == null) {
								logger.error("[decrypt]:ECB proDesEncry 0x31 return null");
								return null;
							}
							outData += (ISOUtils.hexString(publicKeyInByt));
							
							logger.debug("[decrypt]:outData" + outData.length());
						}

						if (outData == null || outData == "") {
							return null;
						} else {
							logger.debug("[decrypt]:outData" + outData.length());
							return ISOUtils.hex2byte(outData);
						}
					}else{
						byte[] publicKeyInByt;
						if (algorithms.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.DUKPT) {
							publicKeyInByt = encryptDukptData(workingKey.getIndex(), inputData, cbcInit, false);
						} else {
							publicKeyInByt = encryptData(workingKey.getIndex(), inputData, cbcInit, false);
						}
						if (publicKeyInByt == null) {
							logger.error("[decrypt]:ECB proDesEncry 0x31 return null");
							publicKeyInByt = null;
						}
						return publicKeyInByt;
					}
				default:
					return null;
				}
			}
			logger.error("[decrypt]:ECB proDesEncry 0x31 return null");
			return null;
		}
		return null;
	}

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

            return this.clearMainKey(-1);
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

    @Override // com.newland.mtype.module.common.externalPin.ExternalPinInput
    public byte[] encrypt(EncryptAlgorithm encryptAlgorithm, WorkingKey workingKey, byte[] data, byte[] iv, int arithmetic) {
        byte[] cbcInitTemp = iv;
        if (this.pinpadType == ExternalPinpadType.PP60) {
            EncryptRequest request;
            if (encryptAlgorithm.getKeyMode() == EncryptAlgorithm.KeyMode.ECB) {
                request = new EncryptRequest(workingKey, EncryptType.ENCRYPT_ECB, data, iv, arithmetic);
            } else {
                if (encryptAlgorithm.getKeyMode() != EncryptAlgorithm.KeyMode.CBC) {
                    return null;
                }
                request = new EncryptRequest(workingKey, EncryptType.ENCRYPT_CBC, data, iv, arithmetic);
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

    @Override
    @Deprecated
    public byte[] encrypt(WorkingKey workingKey, EncryptType encryptType, byte[] data, byte[] seed, int encryptSchedule) {
        if (pinpadType == ExternalPinpadType.PP60) {
            byte[] encryptData = null;
            EncryptRequest encryptRequest = new EncryptRequest(workingKey, encryptType, data, seed, encryptSchedule);
            encryptData = ((EncryptRequest.Response) execute(encryptRequest)).getEncryptData();
            return encryptData;
        }
        if (pinpadType == ExternalPinpadType.SP10) {

            if (encryptSchedule >= 0 && encryptSchedule <= 167) {
                byte[] encryptData = null;
                String plainText = channel.padData(data) == null ? null : ISOUtils.hexString(channel.padData(data));
                if (plainText != null) {
                    if (encryptType == EncryptType.ENCRYPT_CBC) {
                        String encrypt = "";
                        byte[] result = null;
                        byte[] plain = null;
                        for (int i = 0; i < plainText.length() / 16; i++) {
                            plain = ISOUtils.hex2byte(plainText.substring(i * 16, (i + 1) * 16));
                            for (int j = 0; j < 8; j++) {
                                plain[j] = (byte) (plain[j] ^ seed[j]);
                            }
                            result = desEncrypt(pinInputMode, encryptSchedule, sequence, plain);

                            encrypt += ISOUtils.hexString(result);
                            seed = result;
                        }
                        if (encrypt != null && encrypt != "") {
                            encryptData = ISOUtils.hex2byte(encrypt);
                        }
                        return encryptData;
                    } else if (encryptType == EncryptType.ENCRYPT_ECB) {
                        String encrypt = "";
                        byte[] result = null;
                        byte[] plain = null;
                        for (int i = 0; i < plainText.length() / 16; i++) {
                            plain = ISOUtils.hex2byte(plainText.substring(i * 16, (i + 1) * 16));
                            result = desEncrypt(pinInputMode, encryptSchedule, sequence, plain);
                            encrypt += ISOUtils.hexString(result);
                        }
                        if (encrypt != null && encrypt != "") {
                            encryptData = ISOUtils.hex2byte(encrypt);
                        }
                        return encryptData;
                    } else {
                        throw new UnsupportedOperationException("不支持该加密方式，只支持ECB以及CBC");
                    }

                }
            } else {
                logger.error("[encrypt]:参数错误，主密钥索引不在0-167范围内");
                throw new DeviceInvokeException("主密钥索引不在0-167");
            }
        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] encryptData = null;
            String plainText = channel.padData(data) == null ? null : ISOUtils.hexString(channel.padData(data));

            logger.debug(plainText + "");
            byte[] a = ISOUtils.hex2byte(plainText);
            byte[] reqData = encryptType == EncryptType.ENCRYPT_CBC ? new byte[a.length + 6 + seed.length] : new byte[a.length + 6];
            reqData[0] = (byte) workingKey.getIndex();
            if (encryptType == EncryptType.ENCRYPT_ECB) {
                reqData[1] = 0x02;
            } else {
                reqData[1] = 0x01;
            }
            byte[] dataLen = ISOUtils.intToBytes(a.length, 2, true);
            System.arraycopy(dataLen, 0, reqData, 2, dataLen.length);
            System.arraycopy(a, 0, reqData, 4, a.length);
            reqData[a.length + 4] = 0x00;
            reqData[a.length + 5] = 0x00;
            if (encryptType == EncryptType.ENCRYPT_CBC) {
                System.arraycopy(seed, 0, reqData, a.length + 6, seed.length);
            }
            byte[] result = channel.sendCommand(new byte[]{'8', '0'}, reqData, 5000, true);
            if (result == null || result[0] == 0x15) {
                logger.debug(result == null ? "null" : ISOUtils.hexString(result) + "");
                throw new DeviceRTException(-103, "Encrypt data failed,res=" + (result != null ? ISOUtils.hexString(result) : "null"));
            }
            logger.debug(result == null ? "null" : ISOUtils.hexString(result) + "");
            channel.accessModuleEnd();
            if (!Arrays.equals(new byte[]{result[0], result[1]}, new byte[]{})) {
                throw new DeviceRTException(-103, "Encrypt data failed,res=" + (result != null ? ISOUtils.hexString(result) : "null"));
            }
            if (!Arrays.equals(new byte[]{result[4], result[5]}, new byte[]{'0', '0'})) {
                logger.error("");
                String errormsg = null;
                String rspCode = new String(new byte[]{result[4], result[5]});
                if ("02".equals(rspCode)) {
                    errormsg = "General error";
                } else if ("42".equals(rspCode)) {
                    errormsg = "bad key tag";
                } else if ("43".equals(rspCode)) {
                    errormsg = "bad key index";
                } else if ("45".equals(rspCode)) {
                    errormsg = "bad data length ";
                } else {
                    errormsg = "Error";
                }
                throw new DeviceRTException(-103, "Encrypt data failed: AnswerCode = " + rspCode + "ERROR = " + errormsg + ",res=" + (result != null ? ISOUtils.hexString(result) : "null"));
            } else {
                logger.debug("[encrypt]:数据加密失成功");
            }
        }


        return null;
    }

    @Override
    @Deprecated
    public ExtTransResult extKeyboardUnvTransmission(int maxOutLen,int timeout, TimeUnit timeUnit, byte[] transData) {
        if (pinpadType == ExternalPinpadType.PP60) {
            ExtTransResult result = null;
            long millis = timeUnit.toMillis(timeout);
            TransmissionRequest request = new TransmissionRequest(maxOutLen, (int) millis, transData);
            TransmissionRequest.Response response = (TransmissionRequest.Response) execute(request, millis + 3000L, TimeUnit.MILLISECONDS);
            if (response == null) {
                return null;
            }
            result = new ExtTransResult(response.getCode(), response.getData());
            return result;
        } else if (pinpadType == ExternalPinpadType.SP10) {
            throw new UnsupportedOperationException("");
        }
        return null;
    }


    @Override
    public boolean genKeyPair(int index, int moudleType, int keyUseType, int keyInfoLen, int chanId) {
        byte[] reqData = new byte[10];
        reqData[0] = 0x1B;
        reqData[1] = 't';
        reqData[2] = (byte) index;
        reqData[3] = (byte) moudleType;
        reqData[4] = (byte) keyUseType;
        byte[] lenByte = ISOUtils.intToBytes(keyInfoLen, 2, true);
        System.arraycopy(lenByte, 0, reqData, 5, 2);
        reqData[7] = (byte) chanId;
        reqData[8] = 0x0D;
        reqData[9] = 0x0A;
        byte[] result = null;
        result = channel.sendCommand(null, reqData, 5000, true);
        if (result == null) {
            logger.error("");
            return false;
        }

        result = channel.exchange(new byte[]{}, 5000);
        if (Arrays.equals(new byte[]{result[result.length - 1]}, new byte[]{(byte) 0xAA})) {
            logger.debug("[genKeyPair]:genKeyPair 成功");
        } else {
            return false;
        }

        return true;
    }

    @Override
    public byte[] getDukptKsn(int keyIndex) {
        logger.debug(keyIndex + "");
        if (pinpadType == ExternalPinpadType.SP10) {
            throw new UnsupportedOperationException("Don't support this method");
        } else {
            try {
                byte[] tag = new byte[]{'3', '4'};
                byte[] data = new byte[]{(byte) keyIndex};
                byte[] result = channel.sendCommand(tag, data, 5000, true);
                logger.debug("" + (result == null ? null : ISOUtils.hexString(result)));
                if (result == null || result[0] == 0x15) {
                    throw new DeviceRTException(-103, "getDukptKsn failure,res=" + (result == null ? "null" : ISOUtils.hexString(result)));
                }
                channel.accessModuleEnd();
                if(Arrays.equals(new byte[]{result[0],result[1]},new byte[]{'3','5'})){
                    if(Arrays.equals(new byte[]{result[3],result[4]},new byte[]{'0','0'})){
                        byte[] ksnByte = new byte[10];
                        System.arraycopy(result,5,ksnByte,0,10);
                        logger.debug(ISOUtils.hexString(ksnByte) + "");
                        return ksnByte;
                    }else{
                        logger.error("[getDukptKsn]:error code:"+ISOUtils.hexString(new byte[]{result[3],result[4]}));
                    }
                }else{
                        logger.error("[getDukptKsn]:message type error-------");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public byte[] getPubKey(int moudleType, int keyIndex, int keyUseType) {

        byte[] reqData = new byte[7];
        reqData[0] = 0x1B;
        reqData[1] = 'u';
        reqData[2] = (byte) moudleType;
        reqData[3] = (byte) keyIndex;
        reqData[4] = (byte) keyUseType;

        reqData[5] = 0x0D;
        reqData[6] = 0x0A;
        byte[] result = null;
        result = channel.sendCommand(null, reqData, 5000, true);
        if (result == null) {
            logger.error("");
            return null;
        }

        result = channel.exchange(new byte[]{}, 5000);
        if (Arrays.equals(new byte[]{result[result.length - 1]}, new byte[]{0x02})) {
            logger.debug("[getPubKey]:成功");
        } else {
            return null;
        }
        result = channel.exchange(new byte[]{}, 5000);
        int rspPubKeyCodeLen = result[result.length - 1] & 0xff;
        logger.debug("[getPubKey]:长度：" + rspPubKeyCodeLen);
        byte[] len = PinpadChannel.lengthToBytes(rspPubKeyCodeLen);
        byte[] data = new byte[]{(byte) 0xC0, 0x02, 0x00, 0x3C, len[0], len[1]};
        result = channel.exchange(data, 5000);

        logger.debug("[getPubKey]:结果" + (result == null ? "null" : ISOUtils.hexString(result)));

        byte[] pubKey = new byte[rspPubKeyCodeLen];

        System.arraycopy(result, result.length - rspPubKeyCodeLen, pubKey, 0, rspPubKeyCodeLen);
        return pubKey;
    }

    @Override
    public String getSn() {
        String sn = "";
        try {

            if (pinpadType == ExternalPinpadType.SP10) {
                byte[] reqData = new byte[]{};
                byte[] result = null;
                result = channel.sendCommand(null, reqData, 5000, true);
                logger.debug("[getSn]:" + (result == null ? null : ISOUtils.hexString(result) + ""));
                if (result == null) {
                    logger.error("");
                    return sn;
                }
                result = channel.exchange(new byte[]{}, 5000);
                logger.debug("" + ISOUtils.hexString(result));
                if (Arrays.equals(new byte[]{result[result.length - 1]}, new byte[]{0x02})) {
                    byte[] rspGetSnCodeLen = channel.exchange(new byte[]{}, 5000);
                    logger.debug("[getSn]:rspGetSnCodeLen:" + (result == null ? null : ISOUtils.hexString(rspGetSnCodeLen) + ""));
                    int snLen = (int) (rspGetSnCodeLen[rspGetSnCodeLen.length - 1] & 0xFF);
                    logger.debug(snLen + "");
                    byte[] len = PinpadChannel.lengthToBytes(snLen);
                    byte[] data = new byte[]{(byte) 0xC0, 0x02, 0x00, 0x0A, len[0], len[1]};
                    byte[] data1 = channel.exchange(data, 5000);
                    logger.debug("" + (data1 != null ? ISOUtils.hexString(data1) : "null"));
                    byte[] realSnAscii = new byte[snLen];
                    System.arraycopy(data1, data1.length - snLen, realSnAscii, 0, snLen);
                    logger.debug(ISOUtils.hexString(realSnAscii) + "");
                    byte[] finalSn = asciiToNibbles(realSnAscii, snLen);
                    logger.debug("[getSn]:finalSn:" + (finalSn == null ? null : ISOUtils.hexString(finalSn)));
                    sn = finalSn != null ? new String(finalSn, "") : "";
                } else {
                    logger.error("[getSn]:返回格式不对，不是02结尾");
                    return "";
                }


            } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
                byte[] tag = new byte[]{'6', '4'};
                byte[] result = channel.sendCommand(tag, null, 5000, true);
                if (result == null || result[0] == 0x15) {
                    logger.error("" + (result == null ? "null" : ISOUtils.hexString(result)));

                    throw new DeviceRTException(-103, "Encrypt data failed,res=" + (result != null ? ISOUtils.hexString(result) : "null"));
                }
                logger.debug("" + (result != null ? ISOUtils.hexString(result) : "null"));
                channel.accessModuleEnd();
                if (Arrays.equals(new byte[]{result[0], result[1]}, new byte[]{})) {
                    byte[] snByte = new byte[16];
                    System.arraycopy(result, 3, snByte, 0, 16);
                    logger.debug(ISOUtils.hexString(snByte) + "");
                    return new String(snByte, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sn;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.EXTERNAL_PININPUT;
    }


    @Override
    public TusnData getTusnData(String random) {
        try {
            logger.debug("[getTusnData] random: " + random);
            String pinpadDeviceVersion = channel.readVersion();
            logger.debug("version: " + pinpadDeviceVersion);
            if (pinpadDeviceVersion != null &&
                    (pinpadDeviceVersion.startsWith("") || pinpadDeviceVersion.startsWith("")
                            || pinpadDeviceVersion.startsWith("") || pinpadDeviceVersion.startsWith(""))) {
                byte[] cmdTag = {'6', '6'};
                byte[] respData = channel.sendCommand(cmdTag, null, 2 * 1000, true);
                logger.debug("[getTusnData] respCode: " + (respData == null ? null : ISOUtils.hexString(respData)));
                if (respData == null || respData[0] == 0x15) {
                    throw new DeviceRTException(-103,
                            "getTusnData failure, res=" + (respData == null ? "null" : ISOUtils.hexString(respData)));
                }
                channel.accessModuleEnd();
                //接收报文
                if (Arrays.equals(new byte[]{respData[0], respData[1]}, new byte[]{'6', '7'})) {
                    if (Arrays.equals(new byte[]{respData[3], respData[4]}, new byte[]{'0', '0'})) {
                        //返回的tusn原长度:
                        int tusnLen = respData[5];
                        byte[] tusnBytes = new byte[tusnLen];
                        System.arraycopy(respData, 6, tusnBytes, 0, tusnLen);
                        String tusn = new String(tusnBytes);
                        logger.debug("[getTusnData] tusn:" + tusn);
                        //拼接上输入的随机数
                        byte[] dataTmp = new byte[32];
                        byte[] bs;
                        if (random != null) {
                            bs = (tusn + random).getBytes("");
                        } else {
                            bs = tusn.getBytes("");
                        }

                        System.arraycopy(bs, 0, dataTmp, 0, bs.length);
                        //每位左对齐异或
                        byte[] data0 = new byte[16];
                        for (int i = 0; i < 16; i++) {
                            data0[i] = (byte) (dataTmp[i] ^ dataTmp[i + 16]);
                        }
                        byte[] data2 = ISOUtils.hexString(data0).getBytes();
                        byte[] seedByte = new byte[16];
                        System.arraycopy(data2, 0, seedByte, 0, 16);
                        byte[] oneEncryptData = null;
                        try {
                            oneEncryptData = this.encryptSm4Data(0xFF, seedByte, null, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TusnData tusnData = new TusnData("02", tusn, null);
                            return tusnData;
                        }
                        //密文与原数据再次异或
                        Arrays.fill(data0, (byte) 0x00);
                        for (int i = 0; i < 16; i++) {
                            data0[i] = (byte) (oneEncryptData[i] ^ data2[i + 16]);
                        }
                        //清空密文
                        Arrays.fill(oneEncryptData, (byte) 0x00);
                        //加密16位，取8位
                        oneEncryptData = this.encryptSm4Data(0xFF, data0, null, true);

                        String encryptData = ISOUtils.hexString(oneEncryptData).substring(0, 8);
                        logger.debug("[getTusnData] encryptData: " + encryptData);
                        TusnData tusnData = new TusnData("02", tusn, encryptData);
                        return tusnData;
                    } else {
                        logger.error("[getTusnData] error code:" + ISOUtils.hexString(new byte[]{respData[3], respData[4]}));
                    }
                } else {
                    logger.error("[getTusnData] message type error-------");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    public byte[] getVersion() {
        logger.debug("[getVersion]");
        byte[] versionByte = channel.readVersion().getBytes();
        logger.info("[getVersion]:" + new String(versionByte));
        return versionByte;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }


    @Override
    public boolean ksnIncrease(int keyIndex) {
        logger.debug("[ksnIncrease]:dukptKeyIndex:" + keyIndex);
        if (pinpadType == ExternalPinpadType.SP10) {
            throw new UnsupportedOperationException("Don't support this method");
        } else {

            try {
                byte[] tag = new byte[]{'7', 'g'};
                byte[] data = new byte[]{(byte) keyIndex};

                byte[] result = channel.sendCommand(tag, data, 5000, true);

                logger.debug("[ksnIncrease]:rspCode:" + (result == null ? null : ISOUtils.hexString(result)));
                if (result == null || result[0] == 0x15) {
                    throw new DeviceRTException(-103, "ksnIncrease failure,res=" + (result == null ? "null" : ISOUtils.hexString(result)));
                }
                channel.accessModuleEnd();
                if (Arrays.equals(new byte[]{result[0], result[1]}, new byte[]{'7', 'h'})) {
                    if (Arrays.equals(new byte[]{result[3], result[4]}, new byte[]{'0', '0'})) {
                        return true;
                    } else {
                        logger.error("[ksnIncrease]:error code:" + ISOUtils.hexString(new byte[]{result[3], result[4]}));
                    }
                } else {
                    logger.error("[ksnIncrease]:message type error-------");
                }
            } catch (Exception e) {
                e.printStackTrace();


            }
        }
        return false;
    }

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
                return true;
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
                        return null;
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
                byte[] params = new byte[2+1+dot1.length+dot2.length+1];
                params[0] = (byte) len1;
                params[1] = (byte) len2;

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
                byte[] res = channel.transmit(cmd, params, 2000, true);

                if(res != null){
                    channel.acknowledge();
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
            int connectTimeout = (int) timeUnit.toSeconds(timeout);
            this.pendingRequest = new ExternalPinInputCommand(workingKey, keyManagement, accountInputType, pan, pinKeyIndex,
                    inputData, confirmEvent, connectTimeout, macKeyIndex);
            CommandResponse resultFuture = this.execute(this.pendingRequest, connectTimeout + 3, TimeUnit.SECONDS);
            if (resultFuture == null) {
                return null;
            }
            if (resultFuture instanceof ExternalPinInputCommand.Notification) {
                logger.debug("[startExternalPinInput]:not support notification using blocking method!");
                return null;
            }
            ExternalPinInputCommand.Result result = (ExternalPinInputCommand.Result) resultFuture;
            if (6 == result.getReturnCode()) {
                logger.debug("[startExternalPinInput]:user cancel input:return code:" + result.getReturnCode());
                return new PinInputEvent();
            }

            return new PinInputEvent(result.getPinLength(), result.getPinBlock(), null);
        } else if(pinpadType == ExternalPinpadType.SP10 || pinpadType == ExternalPinpadType.SP100_OVERSEAS){
                throw new UnsupportedOperationException("不支持该方法");
        }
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
                pan = "0000000000000000";
            }
            logger.debug("[startExternalPinInput]workingKeyIndex:"+index2);

            byte[] panData = pan.getBytes();
            byte[] param = new byte[]{0x33,0x32};
            byte[] data = new byte[2+1+panData.length+11];

            if(pinpadExtParams != null) {
                if (pinpadExtParams.getTipMSG() != null && pinpadExtParams.getTipMSG().size() > 0) {
                    try {
                        List<String> tipMSG = pinpadExtParams.getTipMSG();
                        if(tipMSG.get(0)!= null&& tipMSG.get(0).length()>0){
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

            data[3+panData.length+1] = 1;
            data[3+panData.length+2] = 0;
            //密码最大长度
            data[3+panData.length+3] = (byte) pinpadExtParams.getInputMaxLen();
            data[3+panData.length+4] = 0;
            //超时时间
            logger.debug("[startExternalPinInput]:timeOut："+timeoutSecs);
            data[3+panData.length+5] = (byte)timeoutSecs;
            //密钥体系
            switch (keyManagement){
                case SM4:
                    data[3+panData.length+6] = 6;
                    break;
                default:
                    data[3+panData.length+6] = 0;
            }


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
            if (res == null || res[0] == 21) {
                logger.error("[startExternalPinInput]:Input pin failure,res=" + (res == null ? "null" : ISOUtils.hexString(res)));
                pinInputListener
                        .onEvent(new PinInputEvent(new DeviceInvokeException("Input pin failure,res=" + (res == null ? "null" : ISOUtils.hexString(res)))), null);

            }else {

                this.channel.acknowledge();
                byte[] ds = new byte[]{res[0],res[1]};
                byte[] as = new byte[]{(byte)0x33,(byte)0x33};
                if(Arrays.equals(ds,as)){
                    if(Arrays.equals(new byte[]{res[3],res[4]},new byte[]{(byte)0x30,(byte)0x30})){
                        logger.debug("[startExternalPinInput]:Input pin successful，key value"+res[5]);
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
                                System.arraycopy(res, 7+resPin.length, ksn, 0, 10);
                            }

                            pinInputListener.onEvent(new PinInputEvent(resPin.length,resPin,ksn), null);
                        }
                    }else {
                        logger.error("[startExternalPinInput]:Input pin failure");

                        String err = new String(new byte[]{res[3],res[4]});
                        String errInfo = "Error";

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
            startExternalPinInput(workingKey, keyManagement, accountInputType, pan, maxPinLength, specialPinLength, confirmEvent, timeout, timeUnit, macKeyIndex, pinInputListener);
        } else if(pinpadType == ExternalPinpadType.SP10){

            if (keyManagement == KeyManageType.MKSK) {
                if (accountInputType == AccountInputType.USE_ACCOUNT) {
                    try {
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
                throw new UnsupportedOperationException("不支持该密钥体系，只支持MKSK");
            }
        }else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS){
            startExternalPinInput(workingKey, keyManagement, accountInputType, pan, maxPinLength, specialPinLength, confirmEvent, timeout, timeUnit, macKeyIndex, pinInputListener);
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
                        runPinInput(0x31, 4, keyLen, timeoutFlag, pan, timeoutSeconds, listener);
                        return;// runPinInput内部使用了listener的callback

                    } catch (Exception e) {
                        event = new PinInputEvent(e);
                    }
                } else if (accountInputType == AccountInputType.UNUSE_ACCOUNT) {
                    try {
                        runPinInput(0x31, 4, keyLen, timeoutFlag, null, timeoutSeconds, listener);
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
                        runPinInput(0x32, 4, keyLen, timeoutFlag, pan, timeoutSeconds, listener);
                        return;// runPinInput内部使用了listener的callback

                    } catch (Exception e) {
                        event = new PinInputEvent(e);
                    }
                } else if (accountInputType == AccountInputType.UNUSE_ACCOUNT) {
                    try {
                        runPinInput(0x32, 4, keyLen, timeoutFlag, null, timeoutSeconds, listener);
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
                byte[] req = new byte[14 + pinDialog.length];
                byte[] cmd = new byte[]{(byte) 'd', (byte) '8'};//0x64, 0x38
                req[0] = (byte) 1;
                req[1] = (byte) keyIndex;
                int algorithmMode;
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
                if (res == null || res[0] == 0x15) {
                    String message = "Input pin failure,res=" + (res == null ? "null" : ISOUtils.hexString(res));
                    throw new DeviceRTException(-103, message);
                }
                channel.finish();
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
