/*
 * Drives the contactless card reader of an external PIN pad. Each ExternalRFCard call becomes a
 * byte command sent over a PinpadChannel, and the device's reply is parsed. The pinpadType field
 * picks one of two wire formats. In the SP10 form, replies start with a two-byte status, and 0x00
 * 0x00 means success. In the SP100_OVERSEAS form, frames carry a two-byte header; each reply is
 * checked for NAK, acknowledged, and read for a status pair at offsets 4–5 and data from offset 6.
 * setPinpadType must run before the card calls, because the default type matches neither branch
 * and most methods then fall through to null, false or no action.
 */
package com.newland.me.module.externalpinpad;

import android.content.Context;

import com.newland.me.module.pinpad.PinpadPortCommand;
import com.newland.me.module.pinpad.PinpadChannel;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.BaudrateType;
import com.newland.mtype.module.common.externalPin.DataBitType;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.externalPin.OddEvenCheckType;
import com.newland.mtype.module.common.externalrfcard.ExternalRFCard;
import com.newland.mtype.module.common.pin.StopBitType;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtype.module.common.rfcard.RFResult;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.DeviceApi;
import com.newland.mtypex.AbstractModule;

import java.util.Arrays;

/**
 * Its only state is the channel set by the constructor, plus the pinpad type and port type set by
 * setPinpadType. Every method builds a fresh request array, so calls share nothing beyond that
 * state.
 */
public class ExternalPinpadRFCard extends AbstractModule implements ExternalRFCard {

    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpadRFCard.class);
    /**
     * Shared transport obtained from PinpadChannel.getInstance. It stays null with the
     * one-argument constructor, so every method that talks to the device needs the Context
     * constructor.
     */
    private PinpadChannel channel;
    /**
     * Compared with the first reply byte in the SP100_OVERSEAS branches. A match means the device
     * refused the frame, and the method fails without sending an acknowledgement.
     */
    private static final byte NAK = (byte) 21;
    /**
     * Selects the protocol branch in every card method. The PP60 default matches neither the SP10
     * nor the SP100_OVERSEAS test, so most card operations send nothing until setPinpadType
     * changes it; reset still sends, through its non-SP10 path.
     */
    private ExternalPinpadType pinpadType = ExternalPinpadType.PP60;
    /**
     * Port selector passed into PinpadPortCommand by pinPadPortInit. Only setPinpadType changes
     * it, and it starts at zero.
     */
    private int portType;


    /**
     * Leaves channel unset, so this instance can only serve methods that never touch the channel,
     * such as getExModuleType or isStandardModule.
     */
    public ExternalPinpadRFCard(DeviceApi api) {
        super(api);
    }

    /**
     * Binds the module to the shared PinpadChannel for this api and Android context. The channel
     * still learns the device type and port only through setPinpadType.
     */
    public ExternalPinpadRFCard(DeviceApi api, Context activity) {
        super(api);

        channel = PinpadChannel.getInstance(api, activity);
    }

    /**
     * Sends a power-on request carrying the caller's two timeout bytes and reports whether a card
     * answered. A null or one-byte reply gives false. A success status with more than five bytes
     * gives true. A success status with five bytes or fewer gives false. Any other status throws.
     */
    private boolean earlyPowerOn(byte[] timeout) {
        // The channel wait is the timeout read from the two bytes plus 8, times 1000. Bytes that
        // read as 30 give (30 + 8) * 1000 = 38000, leaving margin beyond the device's own timeout.
        int time = ISOUtils.bytesToInt(timeout, 0, 2, true) + 8;
        logger.debug("[earlyPowerOn]:timeout:" + time);

        // The request is two command bytes followed by the timeout bytes unchanged. timeout must
        // hold at least two bytes, or the indexing here throws ArrayIndexOutOfBoundsException.
        byte[] req = new byte[]{0x32, 0x24, timeout[0], timeout[1]};
        byte[] resp = channel.sendCommand(req, time * 1000);
        logger.debug("[earlyPowerOn] early Power on response: " + (resp == null ? "null" : ISOUtils.hexString(resp)));

        if (resp == null) {
            return false;
        } else {
            // Guards the two-byte status read on the following lines.
            if (resp.length < 2) {
                return false;
            }

            if (Arrays.equals(new byte[]{0x00, 0x00}, new byte[]{resp[0], resp[1]})) {
                // A usable success reply holds the status (0–1), a card type byte (2), an ID
                // length byte (3) and ID bytes from offset 4. Five bytes or fewer is treated as no
                // card.
                if (resp.length > 5) {

                    RFCardType rfCardType = null;
                    // Byte 2 gives the card type: 0x0A is type A and 0x0B is type B. Other values
                    // are only logged and do not change the boolean result.
                    if (resp[2] == 0x0A) {
                        rfCardType = RFCardType.ACARD;
                    } else if (resp[2] == 0x0B) {
                        rfCardType = RFCardType.BCARD;
                    } else {
                        logger.error("[earlyPowerOn] Unknown RFCardType = " + ISOUtils.hexString(new byte[]{resp[2]}));
                    }

                    // Byte 3 is the length of the ID that starts at offset 4. The copied ID is not
                    // returned, so the caller learns only that a card answered.
                    byte[] cardID = new byte[resp[3]];
                    System.arraycopy(resp, 4, cardID, 0, resp[3]);

                    logger.info("[earlyPowerOn] successfully.");
                    return true;
                } else {
                    logger.error("[earlyPowerOn] resp.length <= 5");
                    return false;
                }
            } else if (Arrays.equals(new byte[]{}, new byte[]{resp[0], resp[1]})) {
                logger.error("[earlyPowerOn]:time out.");
                throw new ProcessTimeoutException("Power on TIMEOUT");
            } else {
                logger.error("[earlyPowerOn] PowerOn failed, " + ISOUtils.hexString(new byte[]{resp[0], resp[1]}));
                throw new DeviceInvokeException("Power on failed.");
            }
        }

    }

    /**
     * Authenticates a card block with the key passed in the call together with a second six-byte
     * key, oldKey, in the frame format of the selected pinpad type. It returns silently on success
     * and throws DeviceInvokeException on a reported failure. For other pinpad types nothing is
     * sent.
     */
    @Override
    public void authenticateByExtendKey(RFKeyMode keyMode, byte[] key, int blockNum, byte[] oldKey) {
        if (pinpadType == ExternalPinpadType.SP10) {

            // Only the SP10 branch checks oldKey. It must be exactly six bytes so that it ends at
            // index 13, the last slot of the 14-byte frame.
            if (oldKey == null || oldKey.length != 0x06) {
                throw new DeviceInvokeException("key length should be six. ");
            }

            byte[] resp;
            // Frame layout: bytes 0–1 command, 2 key mode, 3–6 key, 7 block number, 8–13 oldKey.
            // key must therefore be at most four bytes, since index 7 holds the block number.
            byte[] commandM1Authenticate = new byte[14];

            commandM1Authenticate[0] = 0x33;
            commandM1Authenticate[1] = 0x26;
            byte modeCode;
            // Maps the key mode to its wire code: KEYA_0X00 to 0x00, KEYB_0X01 to 0x01, KEYB_0X61
            // to 0x61, and any other mode to 0x60. The same mapping is repeated in every key
            // method below.
            switch (keyMode) {
                case KEYA_0X00:
                    modeCode = 0x00;
                    break;
                case KEYB_0X01:
                    modeCode = 0x01;
                    break;
                case KEYB_0X61:
                    modeCode = 0x61;
                    break;
                default:
                    modeCode = 0x60;
                    break;
            }
            commandM1Authenticate[2] = modeCode;
            System.arraycopy(key, 0, commandM1Authenticate, 3, key.length);
            // The block number is narrowed to one byte, so only 0–255 reach the device unchanged;
            // for example, 256 is sent as 0 and 300 as 44.
            commandM1Authenticate[7] = (byte) blockNum;
            System.arraycopy(oldKey, 0, commandM1Authenticate, 8, oldKey.length);

            // SP10 commands go through sendFramedCommand with no header and a 5000 wait. The last
            // argument true is also passed by every other card method.
            resp = channel.sendFramedCommand(null, commandM1Authenticate, 5000, true);
            logger.debug("--------------authenticateByExtendKey result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            // Any reply whose first two bytes are not 0x00 0x00 throws, with the reply hex in the
            // message.
            if (resp == null || resp.length < 2) {
                throw new DeviceInvokeException("authenticateByExtendKey failure !");
            } else if (Arrays.equals(new byte[]{0x00, 0x00}, new byte[]{resp[0], resp[1]})) {
                return;
            } else {
                throw new DeviceInvokeException("authenticateByExtendKey failure!"
                        + (resp == null ? "null" : ISOUtils.hexString(resp)));
            }

        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            // SP100_OVERSEAS frames carry this two-byte header in front of the command; all of its
            // card methods use the same header.
            byte[] header = new byte[]{0x48, 0x30};

            byte[] resp;
            // Frame layout: byte 0 command, 1 key mode, 2–5 key, 6 block number, 7–12 oldKey. A
            // four-byte key and a six-byte oldKey fill the 13 bytes exactly.
            byte[] commandM1Authenticate = new byte[13];

            commandM1Authenticate[0] = 0x44;
            byte modeCode;
            switch (keyMode) {
                case KEYA_0X00:
                    modeCode = 0x00;
                    break;
                case KEYB_0X01:
                    modeCode = 0x01;
                    break;
                case KEYB_0X61:
                    modeCode = 0x61;
                    break;
                default:
                    modeCode = 0x60;
                    break;
            }
            commandM1Authenticate[1] = modeCode;
            System.arraycopy(key, 0, commandM1Authenticate, 2, key.length);
            commandM1Authenticate[6] = (byte) blockNum;
            System.arraycopy(oldKey, 0, commandM1Authenticate, 7, oldKey.length);

            resp = channel.sendFramedCommand(header, commandM1Authenticate, 5000, true);
            logger.debug("--------------authenticateByExtendKey  result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            // A null reply, or NAK in the first byte, fails before any acknowledgement is sent.
            if (resp == null || resp[0] == NAK) {
                throw new DeviceInvokeException("authenticateByExtendKey failure !");
            }

            // Acknowledges the reply before its status is read, so the device is answered even
            // when the command itself failed.
            channel.acknowledge();
            if (Arrays.equals(new byte[]{}, new byte[]{resp[0], resp[1]}) &&
                    !Arrays.equals(new byte[]{0x30, 0x30}, new byte[]{resp[4], resp[5]})) {
                // The status pair is turned into text with the platform charset, and only for the
                // log.
                String errorInfo = new String(new byte[]{resp[4], resp[5]});
                logger.error("authenticateByExtendKey failed errorInfo:" + errorInfo);
                throw new DeviceInvokeException("authenticateByExtendKey failure !");
            }
        }
    }

    /**
     * Authenticates a block with key bytes sent in the frame, without the oldKey used by
     * authenticateByExtendKey. Wire codes, reply checks and exceptions follow the same pattern as
     * that method.
     */
    @Override
    public void authenticateByLoadedKey(RFKeyMode keyMode, byte[] key, int blockNum) {
        byte[] resp;
        logger.debug("[authenticateByLoadedKey]");
        if (pinpadType == ExternalPinpadType.SP10) {
            byte modeCode;
            // Frame layout: bytes 0–1 command, 2 key mode, 3–6 key, 7 block number. key must be at
            // most four bytes because it is copied from index 3 and index 7 is taken.
            byte[] commandM1Authenticate = new byte[8];

            commandM1Authenticate[0] = 0x33;
            commandM1Authenticate[1] = 0x25;
            switch (keyMode) {
                case KEYA_0X00:
                    modeCode = 0x00;
                    break;
                case KEYB_0X01:
                    modeCode = 0x01;
                    break;
                case KEYB_0X61:
                    modeCode = 0x61;
                    break;
                default:
                    modeCode = 0x60;
                    break;
            }


            commandM1Authenticate[2] = modeCode;
            System.arraycopy(key, 0, commandM1Authenticate, 3, key.length);
            commandM1Authenticate[7] = (byte) blockNum;

            // Success is exactly a 0x00 0x00 status. There is no payload to read, and anything
            // after the status is ignored.
            resp = channel.sendFramedCommand(null, commandM1Authenticate, 5000, true);
            logger.debug("--------------authenticateByLoadedKey result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));
            if (resp == null || resp.length < 2) {
                throw new DeviceInvokeException("authenticateByLoadedKey failure !");
            } else if (Arrays.equals(new byte[]{0x00, 0x00}, new byte[]{resp[0], resp[1]})) {
                return;
            } else {
                throw new DeviceInvokeException("authenticateByLoadedKey failure!"
                        + (resp == null ? "null" : ISOUtils.hexString(resp)));
            }

        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] header = new byte[]{0x48, 0x30};
            byte modeCode;
            // Frame layout: byte 0 command, 1 key mode, 2–5 key, 6 block number.
            byte[] commandM1Authenticate = new byte[7];

            commandM1Authenticate[0] = 0x43;
            switch (keyMode) {
                case KEYA_0X00:
                    modeCode = 0x00;
                    break;
                case KEYB_0X01:
                    modeCode = 0x01;
                    break;
                case KEYB_0X61:
                    modeCode = 0x61;
                    break;
                default:
                    modeCode = 0x60;
                    break;
            }
            commandM1Authenticate[1] = modeCode;
            System.arraycopy(key, 0, commandM1Authenticate, 2, key.length);
            commandM1Authenticate[6] = (byte) blockNum;

            resp = channel.sendFramedCommand(header, commandM1Authenticate, 5000, true);
            logger.debug("--------------authenticateByLoadedKey  result:"
                    + (resp == null ? "null" : ISOUtils.hexString(resp)));
            // Same reply handling as authenticateByExtendKey: null or NAK throws, and otherwise
            // the reply is acknowledged before the status pair is examined.
            if (resp == null || resp[0] == NAK) {
                throw new DeviceInvokeException("authenticateByLoadedKey failure !");
            }
            channel.acknowledge();
            if (Arrays.equals(new byte[]{}, new byte[]{resp[0], resp[1]})
                    && !Arrays.equals(new byte[]{0x30, 0x30}, new byte[]{resp[4], resp[5]})) {
                String errorInfo = new String(new byte[]{resp[4], resp[5]});
                logger.error("authenticateByLoadedKey failed errorInfo:" + errorInfo);
                throw new DeviceInvokeException("authenticateByLoadedKey failure !");
            }
        }

    }

    /**
     * Passes a card command through the reader and returns the card's answer without the reader's
     * status bytes. A null cardCommand throws. A missing or failed reply gives null. On SP10,
     * however, a non-success status is returned as the two status bytes themselves, so callers
     * must tell such a result apart from a two-byte card answer.
     */
    @Override
    public byte[] communicate(byte[] cardCommand) {
        logger.debug("[communicate]");

        byte[] resp;
        byte[] rspData;
        if (cardCommand == null) {
            throw new DeviceInvokeException("[communicate]:apdu should not be null!");
        }

        if (pinpadType == ExternalPinpadType.SP10) {
            // The SP10 request is a three-byte prefix followed by the command, so a 5-byte command
            // gives an 8-byte request.
            byte[] req = new byte[cardCommand.length + 3];
            byte[] cmdHeader = new byte[]{};
            System.arraycopy(cmdHeader, 0, req, 0, 3);
            System.arraycopy(cardCommand, 0, req, 3, cardCommand.length);
            // Sent with sendCommand rather than sendFramedCommand, the same channel call used by
            // earlyPowerOn, getCardATS and the SP10 power-on path.
            resp = this.channel.sendCommand(req, 5000);
            logger.debug("[communicate]:resp:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            if (resp != null && resp.length >= 2) {
                if (Arrays.equals(new byte[]{0x00, 0x00}, new byte[]{resp[0], resp[1]})) {
                    // Strips the two status bytes, so a 10-byte reply yields 8 bytes of card data.
                    rspData = new byte[resp.length - 2];
                    System.arraycopy(resp, 2, rspData, 0, resp.length - 2);
                    logger.debug("[communicate]:rspData:" + ISOUtils.hexString(rspData));
                } else {
                    // A failing status is handed back as data rather than thrown, unlike the block
                    // and key methods.
                    return new byte[]{resp[0], resp[1]};
                }
            } else {
                return null;
            }
            return rspData;

        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] header = new byte[]{0x48, 0x30};
            // Prefixes the card command with one command byte, so a 5-byte command becomes 6
            // bytes.
            byte[] command = new byte[cardCommand.length + 1];

            command[0] = 0x35;
            System.arraycopy(cardCommand, 0, command, 1, cardCommand.length);

            resp = channel.sendFramedCommand(header, command, 5000, true);
            logger.debug("[communicate]:Oversea transmit result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            // A null or NAK reply gives null without acknowledging, rather than throwing as the
            // other SP100_OVERSEAS operations do.
            if (resp == null || resp[0] == NAK) {
                return null;
            }
            channel.acknowledge();

            if (Arrays.equals(new byte[]{}, new byte[]{resp[0], resp[1]})) {
                if (Arrays.equals(new byte[]{0x30, 0x30}, new byte[]{resp[4], resp[5]})) {
                    // Card data follows the six leading reply bytes, so a 12-byte reply yields 6
                    // bytes; an exactly six-byte success reply yields an empty array.
                    rspData = new byte[resp.length - 6];
                    System.arraycopy(resp, 6, rspData, 0, resp.length - 6);
                    return rspData;
                } else {
                    String errorInfo = new String(new byte[]{resp[4], resp[5]});
                    logger.error("[communicate]:command failed errorInfo:" + errorInfo);
                    return null;
                }


            }
        }
        // Reached for unknown pinpad types and for SP100_OVERSEAS replies that fail the check on
        // their first two bytes.
        return null;
    }

    /**
     * Asks the reader to decrement the value held in block blockNumber by the bytes in value. It
     * returns silently on success and throws DeviceInvokeException on a reported failure.
     */
    @Override
    public void decrementOperation(int blockNumber, byte[] value) {
        if (pinpadType == ExternalPinpadType.SP10) {
            byte[] resp;
            byte[] commandPP60Decrement = null;
            // Only the SP10 branch rejects a null or empty value.
            if (value == null || value.length <= 0) {
                throw new DeviceInvokeException("data should not be null");
            }
            // Request: two command bytes, the block number as one byte, then value. A 4-byte value
            // gives a 7-byte request.
            commandPP60Decrement = new byte[value.length + 3];
            commandPP60Decrement[0] = 0x33;
            commandPP60Decrement[1] = 0x2A;

            commandPP60Decrement[2] = (byte) blockNumber;


            System.arraycopy(value, 0, commandPP60Decrement, 3, value.length);

            // Success is a bare 0x00 0x00 status; no new balance is read back.
            resp = channel.sendFramedCommand(null, commandPP60Decrement, 5000, true);
            logger.debug("--------------decrementOperation result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            if (resp == null || resp.length < 2) {
                throw new DeviceInvokeException("decrementOperation failure !");
            } else if (Arrays.equals(new byte[]{0x00, 0x00}, new byte[]{resp[0], resp[1]})) {
                return;
            } else {
                throw new DeviceInvokeException("decrementOperation failure!"
                        + (resp == null ? "null" : ISOUtils.hexString(resp)));
            }

        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] resp;
            byte[] header = new byte[]{0x48, 0x30};
            // Request: one command byte, the block number, then value. A 4-byte value gives a
            // 6-byte request.
            byte[] command = new byte[value.length + 2];

            command[0] = 0x48;
            command[1] = (byte) blockNumber;

            System.arraycopy(value, 0, command, 2, value.length);

            resp = channel.sendFramedCommand(header, command, 5000, true);
            logger.debug("--------------decrementOperation  result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            // Null or NAK throws before any acknowledgement.
            if (resp == null || resp[0] == NAK) {
                throw new DeviceInvokeException("decrementOperation failure !");
            }

            // Acknowledged before the status is examined, as in every SP100_OVERSEAS operation.
            channel.acknowledge();
            if (Arrays.equals(new byte[]{}, new byte[]{resp[0], resp[1]})) {
                if (Arrays.equals(new byte[]{0x30, 0x30}, new byte[]{resp[4], resp[5]})) {
                    return;
                } else {
                    String errorInfo = new String(new byte[]{resp[4], resp[5]});
                    logger.error("decrementOperation failed errorInfo:" + errorInfo);
                    throw new DeviceInvokeException("decrementOperation failure !");
                }
            }
        }

    }

    /**
     * Fetches the card's ATS and returns it without the reader's status bytes. Null stands for no
     * reply, a short reply or an error status.
     */
    @Override
    public byte[] getCardATS() {
        logger.debug("[getCardATS]");

        if (pinpadType == ExternalPinpadType.SP10) {

            byte[] resp = channel.sendCommand(new byte[]{}, 5000);
            logger.debug("[getCardATS] result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));
            byte[] rspData = null;
            // Data starts after the two status bytes. A failing status gives null here, whereas
            // communicate returns the status.
            if (resp != null && resp.length >= 2) {
                if (Arrays.equals(new byte[]{0x00, 0x00}, new byte[]{resp[0], resp[1]})) {
                    rspData = new byte[resp.length - 2];
                    System.arraycopy(resp, 2, rspData, 0, resp.length - 2);
                    return rspData;
                } else {
                    return null;
                }
            } else {
                return null;
            }

        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] cmdHeader = "".getBytes();

            byte[] resp = channel.sendFramedCommand(cmdHeader, new byte[]{}, 5000, true);
            logger.debug("[getCardATS] Oversea getCardATS: " + (resp == null ? "null" : ISOUtils.hexString(resp)));
            // Acknowledges before any check, even when resp is null, unlike the other operations,
            // which acknowledge only after the NAK test.
            channel.acknowledge();
            // Six bytes are needed before the status pair at offsets 4–5 can be read.
            if (resp == null || resp.length < 6) {
                return null;
            }

            if (Arrays.equals(cmdHeader, new byte[]{resp[0], resp[1]})) {
                if (Arrays.equals(new byte[]{0x30, 0x30}, new byte[]{resp[4], resp[5]})) {
                    // Everything after offset 6 is returned, so a 10-byte reply gives 4 bytes.
                    byte[] rspData = new byte[resp.length - 6];
                    System.arraycopy(resp, 6, rspData, 0, resp.length - 6);
                    return rspData;
                }

                String errorInfo = new String(new byte[]{resp[4], resp[5]});
                logger.error("[getCardATS] command failed errorInfo:" + errorInfo);
            }
            return null;
        }
        return null;
    }

    /**
     * Fixed type string for this module. Together with the null standard type and the false
     * isStandardModule, it marks the module as non-standard.
     */
    @Override
    public String getExModuleType() {
        return "RFCARD";
    }

    @Override
    public ModuleType getStandardModuleType() {
        return null;
    }

    /**
     * Returns the channel's version string as bytes in the platform default charset. A null
     * version gives null, and any exception is logged and also gives null.
     */
    @Override
    public byte[] getVersion() {
        byte[] ver = null;
        try {
            logger.debug("[getVersion]");
            // The same channel version is consulted by isRfcardExist and powerOn to choose their
            // SP10 paths.
            String v = this.channel.getVersion();
            logger.debug("[getVersion]:" + v);
            if (v != null) {
                ver = v.getBytes();
            }
        } catch (Exception e) {
            logger.error("[getVersion]:exception." + e.getMessage());
            e.printStackTrace();
        }

        return ver;
    }

    /**
     * Counterpart of decrementOperation with its own command codes. It uses the same request
     * layout, the same value check in the SP10 branch only, and the same exceptions.
     */
    @Override
    public void incrementOperation(int blockNumber, byte[] value) {
        if (pinpadType == ExternalPinpadType.SP10) {
            byte[] resp;
            byte[] commandPP60Increment = null;
            if (value == null || value.length <= 0) {
                throw new DeviceInvokeException("data should not be null");
            }
            // A 4-byte value gives a 7-byte request: two command bytes, the block number, then the
            // value.
            commandPP60Increment = new byte[value.length + 3];
            commandPP60Increment[0] = 0x33;
            commandPP60Increment[1] = 0x29;

            commandPP60Increment[2] = (byte) blockNumber;

            System.arraycopy(value, 0, commandPP60Increment, 3, value.length);

            resp = channel.sendFramedCommand(null, commandPP60Increment, 5000, true);
            logger.debug("--------------incrementOperation result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            if (resp == null || resp.length < 2) {
                throw new DeviceInvokeException("incrementOperation failure !");
            } else if (Arrays.equals(new byte[]{0x00, 0x00}, new byte[]{resp[0], resp[1]})) {
                return;
            } else {
                throw new DeviceInvokeException("incrementOperation failure!"
                        + (resp == null ? "null" : ISOUtils.hexString(resp)));
            }

        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] resp;
            byte[] header = new byte[]{0x48, 0x30};
            // A 4-byte value gives a 6-byte request: the command byte, the block number, then the
            // value.
            byte[] command = new byte[value.length + 2];

            command[0] = 0x47;
            command[1] = (byte) blockNumber;

            System.arraycopy(value, 0, command, 2, value.length);

            resp = channel.sendFramedCommand(header, command, 5000, true);
            logger.debug("--------------incrementOperation  result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            if (resp == null || resp[0] == NAK) {
                throw new DeviceInvokeException("incrementOperation failure !");
            }

            channel.acknowledge();
            if (Arrays.equals(new byte[]{}, new byte[]{resp[0], resp[1]})) {
                if (Arrays.equals(new byte[]{0x30, 0x30}, new byte[]{resp[4], resp[5]})) {
                    return;
                } else {
                    String errorInfo = new String(new byte[]{resp[4], resp[5]});
                    logger.error("incrementOperation failed errorInfo:" + errorInfo);
                    throw new DeviceInvokeException("incrementOperation failure !");
                }
            }
        }

    }

    /**
     * Reports whether a card is in the field. On SP10 it either delegates to earlyPowerOn or polls
     * up to three times. On SP100_OVERSEAS it sends one framed query and reads the status pair.
     * Exceptions thrown by earlyPowerOn propagate; other failures and an interrupted sleep give
     * false.
     */
    @Override
    public boolean isRfcardExist() {

        try {
            logger.debug("[isCardExist]");
            if (pinpadType == ExternalPinpadType.SP10) {

                // Chooses between the two SP10 probes from the channel's version string.
                int ver = "".compareTo(this.channel.getVersion());
                logger.debug("[isCardExist] rs: " + ver);
                if (ver > 0) {
                    logger.debug("[isCardExist] V3.2.15 > version");
                    // Zero timeout bytes make earlyPowerOn wait (0 + 8) * 1000 on the channel.
                    return earlyPowerOn(new byte[]{0x00, 0x00});
                } else {
                    logger.debug("[isCardExist] V3.2.15<version");
                    byte[] resp = this.channel.sendCommand(new byte[]{}, 5000);
                    logger.debug("-------------- isCardExist result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));
                    // Stops at the first reply whose status is 0x00 0x00.
                    if (resp != null && resp.length >= 2) {
                        if (Arrays.equals(new byte[]{0x00, 0x00},
                                new byte[]{resp[0], resp[1]})) {
                            return true;
                        }
                    }

                    //第2次
                    Thread.sleep(30);
                    // Second attempt after a 30 ms pause. Three attempts in all means an absent
                    // card can cost three 5000 waits plus 60 ms of sleep.
                    resp = this.channel.sendCommand(new byte[]{}, 5000);
                    logger.debug("-------------- isCardExist result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));
                    if (resp != null && resp.length >= 2) {
                        if (Arrays.equals(new byte[]{0x00, 0x00},
                                new byte[]{resp[0], resp[1]})) {
                            return true;
                        }
                    }

                    //第3次
                    Thread.sleep(30);
                    // Third and last attempt; if it also fails, control falls through to the final
                    // false.
                    resp = this.channel.sendCommand(new byte[]{}, 5000);
                    logger.debug("-------------- isCardExist result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));
                    if (resp != null && resp.length >= 2) {
                        if (Arrays.equals(new byte[]{0x00, 0x00},
                                new byte[]{resp[0], resp[1]})) {
                            return true;
                        }
                    }
                }

            } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
                byte[] header = "".getBytes();

                // One framed query with no retry, unlike the SP10 polling.
                byte[] resp = channel.sendFramedCommand(header, new byte[]{}, 5000, true);
                logger.debug("[isCardExist] Oversea isCardExist response: " + (resp == null
                        ? null : ISOUtils.hexString(resp)));
                if (resp == null) {
                    return false;
                } else if (resp.length == 0) {
                    return false;
                } else {
                    // Acknowledged only when the reply has content, whereas getCardATS
                    // acknowledges unconditionally.
                    channel.acknowledge();
                    if (Arrays.equals(header, new byte[]{resp[0], resp[1]})) {
                        // A 0x30 0x30 status means a card is present. Every other status gives
                        // false, and unexpected codes are logged as text.
                        if (Arrays.equals(new byte[]{0x30, 0x30}, new byte[]{resp[4], resp[5]})) {
                            return true;
                        } else if (Arrays.equals(new byte[]{}, new byte[]{resp[4], resp[5]})) {
                            return false;
                        } else {
                            String errorInfo = new String(new byte[]{resp[4], resp[5]});
                            logger.error("[isCardExist] command failed errorInfo:" + errorInfo);
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Also reached for unknown pinpad types, for SP10 probes that all fail, and after an
        // interrupted sleep.
        return false;
    }

    @Override
    public boolean isStandardModule() {

        return false;
    }


    /**
     * Sends a key-load command naming only a key mode and block number, with no key bytes. It
     * returns silently on success and throws DeviceInvokeException on a reported failure.
     */
    @Override
    public void loadKey(RFKeyMode keyMode, int blockNum) {
        logger.debug("[loadKey]");
        byte[] resp;
        if (pinpadType == ExternalPinpadType.SP10) {

            /*
             * 0x33
             * 0x24
             * A/B(0x00/0x01/0x61)
             * index
             */
            byte modeCode;
            byte[] commandM1Authenticate;
            commandM1Authenticate = new byte[4];

            commandM1Authenticate[0] = 0x33;
            commandM1Authenticate[1] = 0x24;

            switch (keyMode) {
                case KEYA_0X00:
                    modeCode = 0x00;
                    break;
                case KEYB_0X01:
                    modeCode = 0x01;
                    break;
                case KEYB_0X61:
                    modeCode = 0x61;
                    break;
                default:
                    modeCode = 0x60;
                    break;
            }

            commandM1Authenticate[2] = modeCode;
            commandM1Authenticate[3] = (byte) blockNum;

            resp = channel.sendFramedCommand(null, commandM1Authenticate, 5000, true);
            logger.debug("[loadKey]:result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            if (resp == null || resp.length < 2) {
                throw new DeviceInvokeException("loadKey failure !");
            } else if (Arrays.equals(new byte[]{0x00, 0x00}, new byte[]{resp[0], resp[1]})) {
                return;
            } else {
                throw new DeviceInvokeException("[loadKey]:failure!"
                        + (resp == null ? "null" : ISOUtils.hexString(resp)));
            }

        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] header = new byte[]{0x48, 0x30};

            byte modeCode;
            // Request: command byte, key mode code, block number as one byte.
            byte[] command = new byte[3];

            switch (keyMode) {
                case KEYA_0X00:
                    modeCode = 0x00;
                    break;
                case KEYB_0X01:
                    modeCode = 0x01;
                    break;
                case KEYB_0X61:
                    modeCode = 0x61;
                    break;
                default:
                    modeCode = 0x60;
                    break;
            }

            command[0] = 0x42;
            command[1] = modeCode;
            command[2] = (byte) blockNum;

            resp = channel.sendFramedCommand(header, command, 5000, true);
            logger.debug("[loadKey]:result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));
            // Null or NAK throws before acknowledging; after the acknowledgement, a non-success
            // status pair throws.
            if (resp == null || resp[0] == NAK) {
                throw new DeviceInvokeException("loadKey failure !");
            }
            channel.acknowledge();
            if (Arrays.equals(new byte[]{}, new byte[]{resp[0], resp[1]})
                    && !Arrays.equals(new byte[]{0x30, 0x30}, new byte[]{resp[4], resp[5]})) {
                String errorInfo = new String(new byte[]{resp[4], resp[5]});
                logger.error("[loadKey]:failed errorInfo:" + errorInfo);
                throw new DeviceInvokeException("loadKey failure !");
            }
        }

    }

    /**
     * Wraps the serial settings, together with the stored port type and pinpad type, in a
     * PinpadPortCommand and hands it to the channel. Call setPinpadType first so those stored
     * values are current. Any exception is printed and reported as false.
     */
    @Override
    public boolean pinPadPortInit(BaudrateType baudrate, DataBitType dataBit, OddEvenCheckType oddCheck,
                                  StopBitType stopBit) {
        try {
            logger.debug("[pinPadPortInit]:baudrate:" + baudrate + ", dataBit" + dataBit
                    + ", oddEvenCheck:" + oddCheck + ", stopBit:" + stopBit);

            PinpadPortCommand pinportCmd = new PinpadPortCommand(this.portType, this.pinpadType,
                    baudrate, dataBit, oddCheck, stopBit);

            return this.channel.initPort(pinportCmd, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Switches the reader's field off. The SP10 branch sends its command and returns true whatever
     * the reply, even null. The SP100_OVERSEAS branch reports a missing reply, NAK, header
     * mismatch or error status as false instead of throwing.
     */
    @Override
    public boolean powerOff() {
        logger.debug("[powerOff]");
        byte[] resp;
        if (pinpadType == ExternalPinpadType.SP10) {
            byte[] command = new byte[]{};
            resp = channel.sendCommand(command, 5000);
            logger.debug("[powerOff] poweroff:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            return true;

        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] header = new byte[]{0x48, 0x30};

            // The same single command byte that reset sends for every non-SP10 type.
            byte[] command = new byte[]{0x33};

            resp = channel.sendFramedCommand(header, command, 5000, true);
            logger.debug("[powerOff] Oversea Deactivate Field Command result:" +
                    (resp == null ? "null" : ISOUtils.hexString(resp)));

            if (resp == null || resp[0] == NAK) {
                return false;
            }
            channel.acknowledge();

            if (Arrays.equals(new byte[]{}, new byte[]{resp[0], resp[1]})) {
                if (Arrays.equals(new byte[]{0x30, 0x30}, new byte[]{resp[4], resp[5]})) {
                    return true;
                } else {
                    String errorInfo = new String(new byte[]{resp[4], resp[5]});
                    String errorDetail = "Error";
                    // Status codes "01" and "02" get readable log text; any other code logs the
                    // generic word Error.
                    if ("01".equals(errorInfo)) {
                        errorDetail = "Invalid command parameters";
                    } else if ("02".equals(errorInfo)) {
                        errorDetail = "Command Failed ";
                    }
                    logger.error("[powerOff] Deactivate Field Command failed errorInfo:" + errorDetail);
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Activates the field, waits for a card of the requested types and returns its type with the
     * ATQ, SNR and SAK parsed from the reply. A timeout status throws ProcessTimeoutException, and
     * other reported failures throw DeviceInvokeException. A reply too short to parse, an unknown
     * pinpad type or an SP100_OVERSEAS timeout array that is not exactly two bytes gives null.
     */
    @Override
    public RFResult powerOn(RFCardType[] RFMode, byte[] timeout) {
        this.logger.debug("[powerOn]:rfCardTypes:" + (RFMode == null ? "null" : RFMode.toString()));

        byte[] command;
        byte[] resp;
        // The channel wait is the device timeout plus 5, times 1000, so bytes that read as 20 give
        // 25000.
        int time = ISOUtils.bytesToInt(timeout, 0, 2, true) + 5;
        this.logger.debug("[powerOn]:time:" + time);

        if (this.pinpadType == ExternalPinpadType.SP10) {

            int ver = "".compareTo(this.channel.getVersion());
            this.logger.debug("" + ver);
            // Chooses from the channel's version string; on one outcome this SP10 call is
            // unsupported and throws UnsupportedOperationException.
            if (ver > 0) {
                throw new java.lang.UnsupportedOperationException("not support this method yet!");
            } else {
                this.logger.debug("[powerOn] version > V3.2.15");
                // SP10 insists on exactly two timeout bytes and throws otherwise; the
                // SP100_OVERSEAS branch returns null instead.
                if ((timeout == null) || timeout.length != 2) {
                    throw new DeviceInvokeException("TIMEOUT should not be null and TIMEOUT.length should be two");
                }

                byte rfCardType = 0;
                // Builds the card-type mask: ACARD sets 0x01, BCARD 0x02 and M1CARD 0x04. So
                // {ACARD, M1CARD} gives 0x05 and a null array means all three (0x07), while an
                // empty array or other types leave 0.
                if (RFMode != null) {
                    for (RFCardType rfType : RFMode) {
                        if (rfType == RFCardType.ACARD) {
                            rfCardType = (byte) (rfCardType | 0x01);
                        } else if (rfType == RFCardType.BCARD) {
                            rfCardType = (byte) (rfCardType | 0x02);
                        } else if (rfType == RFCardType.M1CARD) {
                            rfCardType = (byte) (rfCardType | 0x04);
                        }

                    }
                } else {
                    rfCardType = 0x07;
                }
                // Request: two command bytes, the mask, a fixed 0x52 byte, then the two timeout
                // bytes as given; it is sent unframed with the computed wait.
                command = new byte[]{0x35, 0x21, rfCardType, 0x52, timeout[0], timeout[1]};
                resp = this.channel.sendCommand(command, time * 1000);
                this.logger.debug("[powerOn] poweron result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

                if (resp != null && resp.length >= 2) {
                    if (Arrays.equals(new byte[]{0x00, 0x00},
                            new byte[]{resp[0], resp[1]})) {
                        // After the status, byte 2 is the card type (0x0A type A, 0x0B type B,
                        // anything else M1CARD). Byte 3 is the ATQ length; then come the ATQ, an
                        // SNR length, the SNR, a SAK count and the SAK bytes.
                        if (resp.length >= 3) {
                            RFCardType rfCardType_0 = RFCardType.ACARD;
                            if (resp[2] == 0x0A) {
                                rfCardType_0 = RFCardType.ACARD;
                            } else if (resp[2] == 0x0B) {
                                rfCardType_0 = RFCardType.BCARD;
                            } else {
                                rfCardType_0 = RFCardType.M1CARD;
                            }

                            //ATQ
                            byte atqLen = resp[3];
                            // With an ATQ length of 2, the ATQ occupies offsets 4–5 and the SNR
                            // length sits at 6. With an SNR length of 4, the SNR is at 7–10, the
                            // SAK count at 11 and the first SAK at 12.
                            byte[] ATQ = new byte[atqLen];
                            System.arraycopy(resp, 4, ATQ, 0, atqLen);
                            this.logger.debug("[powerOn] poweron ATQ:" + ISOUtils.hexString(ATQ));
                            //SNR
                            if (resp.length >= 4 + atqLen) {
                                byte snrLen = resp[4 + atqLen];
                                byte[] SNR = new byte[snrLen];
                                System.arraycopy(resp, 5 + atqLen, SNR, 0, snrLen);
                                this.logger.debug("[powerOn] poweron SNR:" + ISOUtils.hexString(SNR));
                                //SAK
                                if (resp.length >= 5 + atqLen + snrLen) {
                                    //SAK个数
                                    byte sakLen = resp[5 + atqLen + snrLen];
                                    // A zero SAK count is reported through the four-argument
                                    // RFResult, with -1 as the SAK value.
                                    if (sakLen == 0) {
                                        return new RFResult(rfCardType_0, SNR, ATQ, (byte) (-1));
                                    }
                                    byte[] SAK = new byte[sakLen];
                                    System.arraycopy(resp, 6 + atqLen + snrLen, SAK, 0, sakLen);
                                    this.logger.debug("[powerOn] poweron SAK:" + ISOUtils.hexString(SAK));
                                    // Only the first SAK byte is kept, whatever the count.
                                    return new RFResult(rfCardType_0, SNR, ATQ, SAK[0], null);
                                }
                            }
                        }
                    } else if (Arrays.equals(new byte[]{}, new byte[]{resp[0], resp[1]})) {
                        this.logger.error("[powerOn]Power on TIMEOUT");
                        throw new ProcessTimeoutException("Power on TIMEOUT");
                    }
                }
            }

        } else if (this.pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] header = new byte[]{0x48, 0x30};

            // A timeout array that is not exactly two bytes gives null here instead of an
            // exception.
            if ((timeout == null) || timeout.length != 2) {
                return null;
            }

            byte rfCardType = 0;
            if (RFMode != null) {
                for (RFCardType rfType : RFMode) {
                    if (rfType == RFCardType.ACARD) {
                        rfCardType = (byte) (rfCardType | 0x01);
                    } else if (rfType == RFCardType.BCARD) {
                        rfCardType = (byte) (rfCardType | 0x02);
                    } else if (rfType == RFCardType.M1CARD) {
                        rfCardType = (byte) (rfCardType | 0x04);
                    }

                }
            } else {
                rfCardType = 0x07;
            }
            // Request: command byte, mask, fixed 0x52, then the timeout bytes; it is sent framed
            // with the computed wait.
            command = new byte[]{0x40, rfCardType, 0x52, timeout[0], timeout[1]};

            resp = channel.sendFramedCommand(header, command, time * 1000, true);
            this.logger.debug("[powerOn]:result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            if (resp == null || resp[0] == NAK) {
                throw new DeviceInvokeException("[powerOn]:failure!");
            }

            channel.acknowledge();

            if (Arrays.equals(new byte[]{}, new byte[]{resp[0], resp[1]})) {
                if (Arrays.equals(new byte[]{0x30, 0x30}, new byte[]{resp[4], resp[5]})) {
                    // Same field order as SP10, shifted past the six leading reply bytes: card
                    // type at 6, ATQ length at 7, ATQ from 8.
                    if (resp.length >= 7) {
                        RFCardType rfCardType_0 = RFCardType.ACARD;
                        if (resp[6] == 0x0A) {
                            rfCardType_0 = RFCardType.ACARD;
                        } else if (resp[6] == 0x0B) {
                            rfCardType_0 = RFCardType.BCARD;
                        } else {
                            rfCardType_0 = RFCardType.M1CARD;
                        }
                        //ATQ
                        byte atqLen = resp[7];
                        // With ATQ length 2 and SNR length 4, the SNR length is at 10, the SNR at
                        // 11–14, the SAK count at 15 and the first SAK at 16.
                        byte[] ATQ = new byte[atqLen];
                        System.arraycopy(resp, 8, ATQ, 0, atqLen);
                        this.logger.debug("" + ISOUtils.hexString(ATQ));
                        //SNR
                        if (resp.length >= 8 + atqLen) {
                            byte snrLen = resp[8 + atqLen];
                            byte[] SNR = new byte[snrLen];
                            System.arraycopy(resp, 9 + atqLen, SNR, 0, snrLen);
                            this.logger.debug("" + ISOUtils.hexString(SNR));

                            //SAK
                            if (resp.length >= 9 + atqLen + snrLen) {
                                byte sakLen = resp[9 + atqLen + snrLen];
                                if (sakLen == 0) {
                                    return new RFResult(rfCardType_0, SNR, ATQ, (byte) (-1));
                                }
                                byte[] SAK = new byte[sakLen];
                                System.arraycopy(resp, 10 + atqLen + snrLen, SAK, 0, sakLen);
                                this.logger.debug("" + ISOUtils.hexString(SAK));
                                return new RFResult(rfCardType_0, SNR, ATQ, SAK[0]);
                            }
                        }
                    }
                } else if (Arrays.equals(new byte[]{0x30, 0x36}, new byte[]{resp[4], resp[5]})) {
                    // Status 0x30 0x36 becomes ProcessTimeoutException; every other non-success
                    // status throws DeviceInvokeException.
                    this.logger.error("[powerOn]:time out.");
                    throw new ProcessTimeoutException("poweron time out.");
                } else {
                    String errorInfo = new String(new byte[]{resp[4], resp[5]});
                    this.logger.error("[powerOn]:failed errorInfo:" + errorInfo);
                    throw new DeviceInvokeException("poweron failure !");
                }
            }
        }
        // Reached when no branch produced a result: unknown pinpad types, replies too short to
        // parse, or replies that fail the status checks without throwing.
        return null;
    }

    /**
     * Timeout-only power-on that returns earlyPowerOn's boolean, so the card type and ID read
     * there are not passed on.
     */
    @Override
    public boolean powerOn(byte[] timeout) {
        logger.debug("[powerOn]:timeout:" + (timeout == null ? "null" : ISOUtils.hexString(timeout)));
        return earlyPowerOn(timeout);
    }


    /**
     * Reads one 16-byte data block and returns it. A reported failure throws
     * DeviceInvokeException; null is returned only for unknown pinpad types or header mismatches.
     */
    @Override
    public byte[] readDataBlock(int blockNum) {
        byte[] resp;
        if (pinpadType == ExternalPinpadType.SP10) {

            /*
             * 0x33
             * 0x27
             * index
             */
            byte[] commandM1Authenticate;
            commandM1Authenticate = new byte[3];

            commandM1Authenticate[0] = 0x33;
            commandM1Authenticate[1] = 0x27;
            commandM1Authenticate[2] = (byte) blockNum;

            resp = channel.sendFramedCommand(null, commandM1Authenticate, 5000, true);
            logger.debug("--------------readDataBlock result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));
            // Needs at least 18 bytes, two status bytes then the 16-byte block; anything beyond
            // that is ignored.
            if (resp == null || resp.length < 18) {
                throw new DeviceInvokeException("readDataBlock failure !");
            } else if (Arrays.equals(new byte[]{0x00, 0x00}, new byte[]{resp[0], resp[1]})) {
                byte[] block = new byte[16];
                System.arraycopy(resp, 2, block, 0, block.length);
                return block;
            } else {
                throw new DeviceInvokeException("readDataBlock failure!"
                        + (resp == null ? "null" : ISOUtils.hexString(resp)));
            }

        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] header = new byte[]{0x48, 0x30};

            byte[] command = new byte[2];

            command[0] = 0x45;
            command[1] = (byte) blockNum;

            resp = channel.sendFramedCommand(header, command, 5000, true);
            logger.debug("--------------readDataBlock  result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            if (resp == null || resp[0] == NAK) {
                throw new DeviceInvokeException("readDataBlock failure !");
            }
            channel.acknowledge();

            if (Arrays.equals(new byte[]{}, new byte[]{resp[0], resp[1]})) {
                if (Arrays.equals(new byte[]{0x30, 0x30}, new byte[]{resp[4], resp[5]})) {
                    byte[] rspData = new byte[16];
                    // The block is the 16 bytes after offset 6, so a success reply must hold at
                    // least 22 bytes.
                    System.arraycopy(resp, 6, rspData, 0, 16);
                    return rspData;
                } else {
                    String errorInfo = new String(new byte[]{resp[4], resp[5]});
                    logger.error("readDataBlock failed errorInfo:" + errorInfo);
                    throw new DeviceInvokeException("readDataBlock failure !");
                }
            }
        }
        return null;
    }

    /**
     * Sends a command on a new background thread and returns at once, so the caller is neither
     * blocked nor told the result or any error. Both paths pass false as the last
     * sendFramedCommand argument, whereas the card methods pass true.
     */
    @Override
    public void reset() {
        Thread thread = null;
        if (pinpadType == ExternalPinpadType.SP10) {
            // The SP10 path has no catch, so an exception from the channel ends only this
            // background thread.
            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    byte[] command = new byte[]{};
                    logger.debug("");
                    channel.sendFramedCommand(null, command, 5000, false);
                }
            });
        } else {
            // Covers every type other than SP10, including the PP60 default, and sends the same
            // command byte as the SP100_OVERSEAS powerOff.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] header = new byte[]{0x48, 0x30};

                        byte[] command = new byte[]{0x33};

                        channel.sendFramedCommand(header, command, 5000, false);
                        // Acknowledges without looking at the reply; any exception is printed so
                        // the thread ends without propagating it.
                        channel.acknowledge();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        thread.start();
    }

    /**
     * Stores the type and port used by every later call and forwards both to the shared channel,
     * so it must come before the card operations and pinPadPortInit. It needs the channel from the
     * two-argument constructor.
     */
    @Override
    public void setPinpadType(ExternalPinpadType type, int portType) {
        logger.debug("[setPinpadType]:type:" + type + ", portType:" + portType);

        this.pinpadType = type;
        this.portType = portType;
        this.channel.setPinpadType(type);
        this.channel.setPortType(portType);

    }


    /**
     * Stores a key for a key mode and block number in the reader. It returns silently on success
     * and throws DeviceInvokeException on a reported failure.
     */
    @Override
    public void storeKey(RFKeyMode keyMode, int blockNum, byte[] key) {
        logger.debug("[storeKey]");
        byte[] resp;
        if (pinpadType == ExternalPinpadType.SP10) {
            /*
             * 0x33
             * 0x23
             * A/B(0x00/0x01/0x61)
             * index
             * key
             */
            byte[] commandM1Authenticate;
            // Only the SP10 branch checks that the key is six bytes.
            if (key == null || key.length != 6) {
                throw new DeviceInvokeException("key length should be six. ");
            }

            // Ten bytes: two command bytes, mode, block number, and the six key bytes at 4–9.
            commandM1Authenticate = new byte[10];

            commandM1Authenticate[0] = 0x33;
            commandM1Authenticate[1] = 0x23;
            byte mode = 0;
            switch (keyMode) {
                case KEYA_0X00:
                    mode = 0x00;
                    break;
                case KEYB_0X01:
                    mode = 0x01;
                    break;
                case KEYB_0X61:
                    mode = 0x61;
                    break;
                default:
                    mode = 0x60;
                    break;
            }

            commandM1Authenticate[2] = mode;
            commandM1Authenticate[3] = (byte) blockNum;
            System.arraycopy(key, 0, commandM1Authenticate, 4, key.length);

            resp = channel.sendFramedCommand(null, commandM1Authenticate, 5000, true);
            logger.debug("[storeKey]:result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            if (resp == null || resp.length < 2) {
                throw new DeviceInvokeException("storeKey failure !");
            } else if (Arrays.equals(new byte[]{0x00, 0x00}, new byte[]{resp[0], resp[1]})) {
                return;
            } else {
                throw new DeviceInvokeException("storeKey failure!"
                        + (resp == null ? "null" : ISOUtils.hexString(resp)));
            }


        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] header = new byte[]{0x48, 0x30};

            // Nine bytes: command byte, mode, block number and key at 3–8, so a six-byte key fills
            // the frame exactly.
            byte[] command = new byte[9];

            command[0] = 0x41;

            byte modeCode;
            switch (keyMode) {
                case KEYA_0X00:
                    modeCode = 0x00;
                    break;
                case KEYB_0X01:
                    modeCode = 0x01;
                    break;
                case KEYB_0X61:
                    modeCode = 0x61;
                    break;
                default:
                    modeCode = 0x60;
                    break;
            }
            command[1] = modeCode;
            command[2] = (byte) blockNum;
            System.arraycopy(key, 0, command, 3, key.length);

            resp = channel.sendFramedCommand(header, command, 5000, true);
            logger.debug("[storeKey]:result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));
            // Null or NAK throws; after the acknowledgement, a non-success status pair throws.
            if (resp == null || resp[0] == NAK) {
                throw new DeviceInvokeException("storeKey failure !");
            }
            channel.acknowledge();
            if (Arrays.equals(new byte[]{}, new byte[]{resp[0], resp[1]})
                    && !Arrays.equals(new byte[]{0x30, 0x30}, new byte[]{resp[4], resp[5]})) {
                String errorInfo = new String(new byte[]{resp[4], resp[5]});
                logger.error("[storeKey]:failed errorInfo:" + errorInfo);
                throw new DeviceInvokeException("storeKey failure !");
            }
        }
    }


    /**
     * Writes data to the given block. It returns silently on success and throws
     * DeviceInvokeException on a reported failure.
     */
    @Override
    public void writeDataBlock(int blockNum, byte[] data) {

        byte[] resp;
        if (pinpadType == ExternalPinpadType.SP10) {

            /*
             * 0x33
             * 0x28
             * index
             * data
             */
            byte[] commandM1Authenticate = null;
            // Only the SP10 branch rejects null or empty data; neither branch checks the length
            // against the 16 bytes that readDataBlock returns.
            if (data == null || data.length <= 0) {
                throw new DeviceInvokeException("data should not be null");
            }
            // A 16-byte block gives a 19-byte request: two command bytes, the block number, then
            // the data.
            commandM1Authenticate = new byte[data.length + 3];
            commandM1Authenticate[0] = 0x33;
            commandM1Authenticate[1] = 0x28;
            commandM1Authenticate[2] = (byte) blockNum;

            System.arraycopy(data, 0, commandM1Authenticate, 3, data.length);

            resp = channel.sendFramedCommand(null, commandM1Authenticate, 5000, true);
            logger.debug("--------------writeDataBlock result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            if (resp == null || resp.length < 2) {
                throw new DeviceInvokeException("writeDataBlock failure !");
            } else if (Arrays.equals(new byte[]{0x00, 0x00}, new byte[]{resp[0], resp[1]})) {
                return;
            } else {
                throw new DeviceInvokeException("writeDataBlock failure!"
                        + (resp == null ? "null" : ISOUtils.hexString(resp)));
            }

        } else if (pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
            byte[] header = new byte[]{0x48, 0x30};


            // A 16-byte block gives an 18-byte request: the command byte, the block number, then
            // the data.
            byte[] command = new byte[data.length + 2];

            command[0] = 0x46;
            command[1] = (byte) blockNum;

            System.arraycopy(data, 0, command, 2, data.length);

            resp = channel.sendFramedCommand(header, command, 5000, true);
            logger.debug("--------------writeDataBlock  result:" + (resp == null ? "null" : ISOUtils.hexString(resp)));

            if (resp == null || resp[0] == NAK) {
                throw new DeviceInvokeException("writeDataBlock failure !");
            }
            // Acknowledged before the status pair is examined, as in the other SP100_OVERSEAS
            // operations.
            channel.acknowledge();

            if (Arrays.equals(new byte[]{}, new byte[]{resp[0], resp[1]})) {
                if (Arrays.equals(new byte[]{0x30, 0x30}, new byte[]{resp[4], resp[5]})) {
                    return;
                } else {
                    String errorInfo = new String(new byte[]{resp[4], resp[5]});
                    logger.error("writeDataBlock failed errorInfo:" + errorInfo);
                    throw new DeviceInvokeException("writeDataBlock failure !");
                }
            }
        }
    }
}
