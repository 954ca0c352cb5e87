package com.pos.device.picc;

import com.pos.device.SDKException;

/**
 * Class PiccReader provides related interfaces to operate Picc reader.
 */
public final class PiccReader {

    /**
     * Tag string for this class; its text matches the class name.
     */
    private static final String TAG = "PiccReader";

    /**
     * The carrier-type codes run from 0 to 3 and share numbers with the card-type codes below. For
     * example, 0 is both MIF_TYPE_A and MIFARE_ONE_S50, so an int alone does not say which set it
     * came from.
     */
    public static final int MIF_TYPE_A 	 = 0x0;
    /**
     * Value 1 is also MIFARE_ONE_S70 and SEARCH_TYPEB, so the method that produced it decides its
     * meaning.
     */
    public static final int MIF_TYPE_B 	 = 0x1;
    /**
     * The code value 2 is shared with MIFARE_ULTRALIGHT and SEARCH_TYPE_IDCARD.
     */
    public static final int MIF_TYPE_C1  = 0x2;
    /**
     * The code value 3 is shared with MIFARE_DESFIRE.
     */
    public static final int MIF_TYPE_C2  = 0x3;

    /**
     * The card-type codes are contiguous from 0 to 10, with no gaps. These are not the SAK bytes
     * from getSAK: S50 is 0 here, but its SAK is 0x08.
     */
    public static final int MIFARE_ONE_S50		= 0;
    /**
     * The SAK byte for this card is 0x18, not 1, so a value from getSAK cannot be compared with
     * this code.
     */
    public static final int MIFARE_ONE_S70		= 1;
    /**
     * Both this code and the Ultralight SAK byte are 0. A SAK of 0 also stands for "no value", so
     * 0 from getSAK does not prove an Ultralight card.
     */
    public static final int MIFARE_ULTRALIGHT 	= 2;
    /**
     * The DESFire SAK byte is 0x20, the same number the getSAK javadoc gives for TYPE B, so the
     * SAK alone cannot tell the two apart.
     */
    public static final int MIFARE_DESFIRE 		= 3;
    /**
     * Codes 4 to 6 cover the PRO variants, all placed before the type B entries.
     */
    public static final int MIFARE_PRO 			= 4;
    public static final int MIFARE_PRO_S50 		= 5;
    public static final int MIFARE_PRO_S70 		= 6;
    /**
     * This is the first code for type B. The SAK byte for TYPE B is 0x20, not 7.
     */
    public static final int TYPEB   	        = 7;
    /**
     * The SAK byte for TYPEB_TCL is 0x21.
     */
    public static final int TYPEB_TCL	 		= 8;
    /**
     * The SAK byte listed for Sony FeliCa is 0xFF, not 9.
     */
    public static final int SONY_FELICA		 	= 9;
    /**
     * This is the highest card-type code, used for a type A card that none of the other codes
     * match. A new code added after it must not reuse 0 to 10.
     */
    public static final int UNKNOWN_TYPEA 		= 10;

    /** Search Type A card.*/
    public static final int SEARCH_TYPEA = 0x00;
    /** Search Type B card.*/
    public static final int SEARCH_TYPEB = 0x01;
    /** Search ID card.*/
    public static final int SEARCH_TYPE_IDCARD = 0x02;

    /**
     * Because the constructor is private, code outside this class must obtain an instance through
     * getInstance.
     */
    private PiccReader() { throw new RuntimeException(); }

    /** Get an instance of PiccReader.
     * @return PiccReader instance. */
    public static PiccReader getInstance() { throw new RuntimeException(); }

    /**
     * Release the instance of PiccReader.
     */
    public void release() throws SDKException { throw new RuntimeException(); }

    /**
     * Reset that Reflash the status of PiccReader to
     * make it support a new card.
     * @throws SDKException if an error occurred during init.
     */
    public void reset() throws SDKException { throw new RuntimeException(); }

    /**
     * Set the timeout for CPU sending APDU to reader.
     * @param timeout type of timeout
     * @throws SDKException if something wrong with the timeout settings.
     */
    public void setTimeout(PiccTimeout timeout) throws SDKException { throw new RuntimeException(); }

    /**
     * Get the timeout for CPU sending APDU to reader.
     * @throws SDKException if something wrong with the timeout settings.
     */
    public PiccTimeout getTimeout() throws SDKException { throw new RuntimeException(); }

    /**
     * Get the current card type of nfc.
     * @return the current card type constant defined herein.
     * @see #MIF_TYPE_A
     * @see #MIF_TYPE_B
     * @see #SEARCH_TYPE_IDCARD
     * @see #SONY_FELICA
     * @see #MIFARE_ONE_S50
     * @see #MIFARE_ONE_S70
     * @see #MIFARE_ULTRALIGHT
     * @see #MIFARE_DESFIRE
     * @see #MIFARE_PRO
     * @see #UNKNOWN_TYPEA
     */
    protected static int getCurrentCardType() throws SDKException { throw new RuntimeException(); }

    /**
     * Search type A and type B picc cards.<br>
     *
     * Start the PICC search procedure. Search all PICC cards in the work area.
     * After all picc cards are set, you need to call driver's reset() so that
     * the picc cards can restore power. After reset is called, the picc reader
     * starts searching picc cards after a short break.<br>
     *
     * Note:
     * A. Depending on how the instruction is called,
     * the same or different actions will be carried out every short break and
     * application sniffing. But one time search action is taken at the first
     * time. However, it is based on whether the search mode is changed. If the
     * current type to be searched is the same as the previous type, the search
     * action is taken after reset is called as long as the PICC reader found the
     * suitable card, the searchcard() will finish the current session, or you have
     * to call cardoff () if you want to stop the current session.<br>
     *
     * B. Besides, PICC reader will stop search action immediately as long as it
     * meets the criterion. Therefore it must be kept in mind that calling cardoff()
     * must be done if the search operation is no longer needed before the card is
     * detected. If you have gained access to search the new type, other previous
     * search action will be aborted.<br>
     *
     * <i>Note: This method only available under <b>InnerApp</b> context. </i>
     * @param searchType seach type: 0 ~ Search type A card; 1 ~ Search type B card; 2 ~ Search ID card
     *
     * @param callback receives the search result
     **/
    public void startSearchCard(int searchType, PiccReaderCallback callback) { throw new RuntimeException(); }

    /**
     * Search picc card, including type a, type b, id card.
     * see also {@link #startSearchCard(int, PiccReaderCallback)}
     *
     * @param searchType   seach type: 0 ~ Search type A card; 1 ~ Search type B card; 2 ~ Search ID card
     * @param bitRate      Bitrate rate supported by PICC reader (if the PICC reader supports this function)
     * @param callback     receives the search result
     */
    public void startSearchCard(int searchType, byte[] bitRate, PiccReaderCallback callback) { throw new RuntimeException(); }

    /**
     * Stop search NFC cards.
     */
    public void stopSearchCard() { throw new RuntimeException(); }

    /**
     * Get ATQ (Response to reQuest)
     * <i>Note: The response of select card.</i>
     * @return ATQ or null.
     */
    public byte[] getATQ() { throw new RuntimeException(); }

    /**
     * To support NFCIP-1, an ATS (Answer To Select) should be sent by the target as a response to the
     * ISO/IEC 144443 Type A. In a card ATS can be seen as the ATR according to ISO/IEC 7816-4.
     * <i>Note: an ATR from card.</i>
     * @return ATS or null
     */
    public byte[] getATS() { throw new RuntimeException(); }

    /**
     * get the current PICC card type of the device.
     * <i>Note: Received (14443A)select acknowledge (SAK) response</i>
     * <i> type A: 0x08 mifare one S50; 0x18 mifare one S70; 0x00 Ultralight; 0x20 DESfire(only ver 1);</i>
     * <i> type B: 0x20 TYPE B; 0x21 TYPEB_TCL; 0xFF SONY FELICA.</i>
     * @return value of SAK or 0.
     */
    public int getSAK() { throw new RuntimeException(); }

    /**
     * Support dual carrier mode(Type A and Type B) for PICC.
     * @param carrierType
     *            TYPE_A ~ only type a supported;<br>
     *            TYPE_B ~ only type b supported;<br>
     *            TYPE_AB ~ both type a and type b supported;
     * @return  1 ~ operation success;<br>
     *          -1 ~ operation failed
     */
    public int selectCarrierType(int carrierType) { throw new RuntimeException();}

    /**
     * Write register for PICC.
     * @param addr register address written
     * @param data register value written to device
     */
    public void writeRegister(byte addr, byte data) { throw new RuntimeException();}

    /**
     * Read register for PICC.
     * @param addr register address read from device
     * @return register value
     */
    public byte readRegister(byte addr) { throw new RuntimeException();}

    /**
     * <p>Get type value of current chip.value range from 0 to 7.
     * <li>e.g. 0 ~ RC531; 1 ~ RC632; 2 ~ SI522; 3 ~ RC663; 4 ~ FM17522;</li>
     * <li>5 ~ FM17550; 6 ~ Sing PLL(one method);7 ~ PN512</li></p>
     *
     *
     * @return the chip type
     */
    public int getChipType() { throw new RuntimeException();}
}
