/*
 * Adds track-data calculation for the K21 device, picking one of two routes by the algorithm's key
 * management type. For SM4, the track hex string is handled in this class: a 16-byte block is cut
 * from it and encrypted with SM4 in ECB mode by the device's pin input module using the working
 * key. The cipher hex is then put back into the track. Any other type is sent to the device as a
 * CalculateTrackDataCommand, and its response is mapped to a SwipResult. The device reference is
 * stored here because the parent keeps its own copy private.
 */
package com.newland.swiper;

import com.newland.device.command.swiper.CalculateTrackDataCommand;
import com.newland.device.command.swiper.CalculateTrackDataCommand.CalculateTrackDataResponse;
import com.newland.mtype.Device;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.EncryptResult;
import com.newland.mtype.module.common.pin.K21Pininput;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.K21Swiper;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseDevice;

public class K21SwiperModule extends SwiperModule implements K21Swiper {

    private DeviceLogger logger = DeviceLoggerFactory.getLogger(K21SwiperModule.class);

    private Device device2;

    public K21SwiperModule(BaseDevice device) {
        super(device);
        this.device2 = device;
    }

    /**
     * SM4-encrypts the last 16 bytes of the track data with the pin input module
     * and substitutes the cipher text into the track.
     */
    private String encryptTrackData(String trackData, WorkingKey wk){
        logger.debug("[dealSM4TrackData]");
        if (trackData == null) {
            return null;
        }
        try {
            if (trackData.length() <= 0) {
                return null;
            }
            // An odd length gets an F nibble so hex2byte sees whole bytes. For example, "12345"
            // becomes "12345F", which is 3 bytes.
            if (trackData.length()%2 != 0){
                trackData = trackData + "F";
            }
            byte[] hexTrackData = ISOUtils.hex2byte(trackData);
            byte[] dataToCal = new byte[16];
            // The last byte is never encrypted. Below 17 bytes, all bytes before it are copied and
            // the rest of the block is padded with 0xFF; 5 bytes give 4 data bytes plus 12 of
            // 0xFF. From 17 bytes on, the 16 bytes ending just before the last are taken; 20 bytes
            // give bytes 3 to 18.
            if ( hexTrackData.length < 17 ){
                System.arraycopy(hexTrackData, 0, dataToCal, 0, hexTrackData.length - 1);
                for ( int i = 0; i < 16 - (hexTrackData.length - 1); i++ ){
                    dataToCal[hexTrackData.length - 1 + i] = (byte)0xFF;
                }
            } else {
                System.arraycopy(hexTrackData, hexTrackData.length - 17, dataToCal, 0, 16);
            }
            logger.debug("[dealSM4TrackData] dataToCal length:" + dataToCal.length);
            byte[] encryTrack = null;
            byte[] ext = new byte[16];
            // The cast assumes the device's pin input module is a K21Pininput. A null encryption
            // result aborts with null.
            K21Pininput xInput = (K21Pininput) device2.getStandardModule(ModuleType.COMMON_PININPUT);
            EncryptResult result = xInput.encryptData(new EncryptAlgorithm(EncryptAlgorithm.KeyMode.ECB, EncryptAlgorithm.ManufacturerAlgorithm.SM4), wk, dataToCal, ext);
            if (result != null ){
                encryTrack = result.getEncryptData();
                logger.debug("[dealSM4TrackData] encryTrack:" + (encryTrack != null ? ISOUtils.hexString(encryTrack) : null));
            } else {
                return null;
            }
            String dataToBeReplace = "";
            // This picks the hex span matching the encrypted block. From 34 chars up, it is the 32
            // chars ending two before the end (chars 6 to 37 of a 40-char track); shorter tracks
            // lose only their last two chars.
            if ( encryTrack != null && trackData.length() >= 34){
                dataToBeReplace = trackData.substring(trackData.length() - 34, trackData.length() -2);
            }
            else if ( encryTrack != null && trackData.length() < 34){
                dataToBeReplace = trackData.substring(0, trackData.length() -2);
            }
            logger.debug("[dealSM4TrackData] final dataToBeReplace length:" + dataToBeReplace.length());
            String trackDataTemp = "";
            // A trailing F is dropped before substitution, whether it is the padding added above
            // or was already in the input.
            if (trackData.substring((trackData.length()-1)).equals("F")){
                trackDataTemp = trackData.substring(0, (trackData.length()-1));
            }else {
                trackDataTemp = trackData;
            }
            // String.replace swaps every occurrence of the span for the cipher hex, so short
            // tracks grow: "12345" ends as the cipher hex followed by "5".
            trackData = trackDataTemp.replace(dataToBeReplace, ISOUtils.hexString(encryTrack));
            logger.debug("[dealSM4TrackData] final trackData length:" + trackData.length());
            return trackData;
        } catch (Exception e1) {
            // Any exception is printed and yields null, which calculateTrackData reports as
            // SWIP_FAILED.
            e1.printStackTrace();
        }
        return null;
    }

    @Override
    public SwipResult calculateTrackData(String trackData, String cardNo, WorkingKey wk,
                                         MSDAlgorithm encryptAlgorithm) {
        // Both the algorithm and the working key are required. If either is null, the call fails
        // before any device or pin module access.
        if (null == encryptAlgorithm || null == wk){
            logger.error("[calculateTrackData] parama error");
            return new SwipResult(SwipResultType.SWIP_FAILED);
        }
        logger.debug("[calculateTrackData] MSDAlgorithm:" + encryptAlgorithm.getKeyManageType() +";wk:" +wk.getIndex());
        if(encryptAlgorithm.getKeyManageType() == KeyManageType.SM4) {
            try{
                String newtrackData = encryptTrackData(trackData, wk);
                if (newtrackData == null) {
                    return new SwipResult(SwipResultType.SWIP_FAILED);
                }
                // Only the second-track slot is filled, holding the encrypted track as GBK bytes.
                return new SwipResult(null,null,null,newtrackData.getBytes("GBK"),null,null,null,null,null,null);
            }catch(Exception e){
                e.printStackTrace();
            }
            // Reached after an exception in the SM4 route. It returns a result with every field
            // null, not the SWIP_FAILED result used above.
            return new SwipResult(null,null,null,null,null,null,null,null,null,null);
        }
        CalculateTrackDataResponse response = null;
        // Only an even-length track ending in F is trimmed. "12345F" is sent as "12345", while the
        // odd-length "1234F" is sent unchanged, and a null track goes to the command as null.
        if (trackData != null && trackData.length()%2 == 0){
            if(trackData.substring((trackData.length()-1)).equals("F")){
                trackData = trackData.substring(0, (trackData.length()-1));
            }
        }
        response = execute(new CalculateTrackDataCommand(trackData, cardNo, wk,encryptAlgorithm));
        if (response != null) {
            // On success, the track data, KSN and extra info from the device fill the
            // second-track, KSN and extra-info slots. Any other result type is passed on with no
            // data.
            if (response.getResultType() == SwipResultType.SUCCESS) {
                return new SwipResult(null, null, null,
                        response.getTrackData(), null, null,
                        null, null, response.getKsn(), response.getExtInfo());
            }else {
                return new SwipResult(response.getResultType());
            }
        }else {
            return new SwipResult(SwipResultType.SWIP_FAILED);
        }
    }
}
