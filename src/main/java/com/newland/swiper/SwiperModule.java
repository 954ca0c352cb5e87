/*
 * Reads magnetic card swipes through device commands run with a 15-second timeout and returns
 * plain or encrypted track data as a SwipResult. readPlainResult copies the account, tracks,
 * expiry and service code from the plain-read response. The three-argument readEncryptResult
 * either leaves encryption to the device command or, for SM4 key management, does a plain read
 * first and encrypts each present track with encryptTrackData. That method relies on the SM4 ECB
 * function of the device's pin input module. The four-argument overload sends the command with a
 * public key holder and hash algorithm and does no SM4 handling.
 */
package com.newland.swiper;

import com.newland.device.command.swiper.ReadEncryptResultCommand;
import com.newland.device.command.swiper.ReadEncryptResultCommand.ReadEncryptResultResponse;
import com.newland.device.command.swiper.ReadPlainResultCommand;
import com.newland.device.command.swiper.ReadPlainResultCommand.ReadPlainResultResponse;
import com.newland.mtype.Device;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.EncryptResult;
import com.newland.mtype.module.common.pin.K21Pininput;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseDevice;
import com.newland.mtypex.BaseModule;

import java.util.concurrent.TimeUnit;

public class SwiperModule extends BaseModule implements Swiper {

	private DeviceLogger logger = DeviceLoggerFactory.getLogger(SwiperModule.class);
	/**
	 * Passed with TimeUnit.SECONDS to each executeWithTimeout call below, so every read has a
	 * 15-second limit.
	 */
	private static final int TIMEOUT_SECONDS = 15;

	/**
	 * Kept so encryptTrackData can reach the pin input module. It is private, so subclasses hold
	 * their own reference.
	 */
	private Device device;

	public SwiperModule(BaseDevice device) {
		super(device);
		this.device = device;
	}

	/**
	 * SM4-encrypts the last 16 bytes of the track data with the pin input module
	 * and substitutes the cipher text into the track; '=' separators become 'D'.
	 */
	private String encryptTrackData(String track, WorkingKey wk){
		logger.debug("[dealSM4TrackData]");
		if (track == null){
			return null;
		}
		try {
			if (track.length() <= 0) {
				return null;
			}
			if (track.length()%2 != 0){
				track = track + "F";
			}
			// Each '=' becomes 'D' before hex decoding, which keeps the length. For example,
			// "1234=5678" is padded to "1234=5678F" and decoded as "1234D5678F"; the returned
			// track keeps the D.
			if ( track.contains("=")){
				track = track.replaceAll("=", "D");
			}
			logger.debug("[dealSM4TrackData],replace = trackData length:" + track.length());
			byte[] hexTrackData = ISOUtils.hex2byte(track);
			byte[] dataToCal = new byte[16];
			// The final byte is left out of the block. Tracks under 17 bytes supply all bytes but
			// the last, padded with 0xFF to 16. Longer ones supply the 16 bytes before the last;
			// 18 bytes give bytes 1 to 16.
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
			// The working key is applied by the device's pin input module, cast to K21Pininput. If
			// it returns no result, the track is reported as failed through null.
			K21Pininput xInput = (K21Pininput) device.getStandardModule(ModuleType.COMMON_PININPUT);
			EncryptResult result = xInput.encryptData(new EncryptAlgorithm(EncryptAlgorithm.KeyMode.ECB, EncryptAlgorithm.ManufacturerAlgorithm.SM4), wk, dataToCal, ext);
			if (result != null ){
				encryTrack = result.getEncryptData();
				logger.debug("[dealSM4TrackData] encryTrack:" + (encryTrack != null ? ISOUtils.hexString(encryTrack) : null));
			} else {
				return null;
			}
			String dataToBeReplace = "";
			// This span covers the same bytes as the block in hex: 32 chars ending two before the
			// end, or, under 34 chars, all but the last two.
			if ( encryTrack != null && track.length() >= 34){
				dataToBeReplace = track.substring(track.length() - 34, track.length() -2);
			}
			else if ( encryTrack != null && track.length() < 34){
				dataToBeReplace = track.substring(0, track.length() -2);
			}
			String trackDataTemp = "";
			// The trailing F is removed before substitution, so an added pad nibble does not
			// appear in the output.
			if (track.substring((track.length()-1)).equals("F")){
				trackDataTemp = track.substring(0, (track.length()-1));
			}else {
				trackDataTemp = track;
			}
			logger.debug("[dealSM4TrackData] final dataToBeReplace length:" + dataToBeReplace.length());
			// Every occurrence of the span is replaced by the cipher hex. When the track is under
			// 34 chars, the cipher hex is longer than the span, so the result grows.
			track = trackDataTemp.replace(dataToBeReplace, ISOUtils.hexString(encryTrack));
			logger.debug("[dealSM4TrackData] final trackData length:" + track.length());
			return track;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_SWIPER;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public SwipResult readEncryptResult(SwiperReadModel[] readModels,
			WorkingKey wk, MSDAlgorithm encryptAlgorithm) {
		// A missing algorithm or working key fails at once, before any read command is sent.
		if (null == encryptAlgorithm || null == wk){
			logger.error("[readEncryptResult] parama error");
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}
		logger.debug("[readEncryptResult] wk:" +wk.getIndex());
		// For SM4, the card is read in plain and encrypted here. A failed plain read is returned
		// unchanged, so the device's result type reaches the caller.
		if(encryptAlgorithm.getKeyManageType() == KeyManageType.SM4) {
			try{
				SwipResult plainResult = readPlainResult(readModels);
				if(plainResult == null||plainResult.getRsltType() != SwipResultType.SUCCESS){
					return plainResult;
				}
				String tmp = null;
				byte[] firstTrackData  = null;
				byte[] secondTrackData  = null;
				byte[] thirdTrackData  = null;
				if(plainResult.getFirstTrackData() != null){
					// Each present track is decoded as GBK, encrypted with the same working key
					// and re-encoded as GBK. If any one track fails, the whole swipe fails.
					tmp = encryptTrackData(new String(plainResult.getFirstTrackData(),"gbk"),wk);
					if (tmp == null) {
						return new SwipResult(SwipResultType.SWIP_FAILED);
					}
					firstTrackData  = tmp.getBytes("gbk");
				}
				if(plainResult.getSecondTrackData() != null){
					tmp = encryptTrackData(new String(plainResult.getSecondTrackData(),"gbk"),wk);
					if (tmp == null) {
						return new SwipResult(SwipResultType.SWIP_FAILED);
					}
					secondTrackData  = tmp.getBytes("gbk");
				}
				if(plainResult.getThirdTrackData() != null){
					tmp = encryptTrackData(new String(plainResult.getThirdTrackData(),"gbk"),wk);
					if (tmp == null) {
						return new SwipResult(SwipResultType.SWIP_FAILED);
					}
					thirdTrackData  = tmp.getBytes("gbk");
				}

				// Only the track data is replaced. The account, expiry, service code, KSN and
				// extra info come from the plain result, and the sixth slot stays null.
				return new SwipResult(plainResult.getAccount(), plainResult.getReadModels(), firstTrackData,
						secondTrackData, thirdTrackData, null, plainResult.getValidDate(), plainResult.getServiceCode(),
						plainResult.getKsn(), plainResult.getExtInfo());
			}catch(Exception e){
				e.printStackTrace();
			}
			// Reached only after an exception in the SM4 route, such as an unsupported charset or
			// a failure inside the pin module.
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}
		ReadEncryptResultResponse response = null;
		// The public key holder is null here. The device command does the encryption with wk and
		// the given algorithm.
		response = executeWithTimeout(new ReadEncryptResultCommand(readModels, wk,null,
			encryptAlgorithm), TIMEOUT_SECONDS, TimeUnit.SECONDS);
		if (response != null) {
			if (response.getResultType() == SwipResultType.SUCCESS) {
				return new SwipResult(response.getAccount(), response.getReadModels(), response.getFirstTrackData(),
						response.getSecondTrackData(), response.getThirdTrackData(), null,
						response.getValidDate(), response.getServiceCode(), response.getKsn(), response.getExtInfo());
			}else {
				return new SwipResult(response.getResultType());
			}
		}else {
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}
	}

	@Override
	public SwipResult readEncryptResult(SwiperReadModel[] readModels,
			WorkingKey wk,byte[] publicKeyHolder, MSDAlgorithm hashAlgorithm) {
		ReadEncryptResultResponse response = null;
		// There is no null check and no SM4 branch here. The arguments go straight into the
		// command, and only the response is mapped.
		response = executeWithTimeout(new ReadEncryptResultCommand(readModels, wk, publicKeyHolder, hashAlgorithm), TIMEOUT_SECONDS, TimeUnit.SECONDS);
		if (response != null) {
			if (response.getResultType() == SwipResultType.SUCCESS) {
				return new SwipResult(response.getAccount(), response.getReadModels(), response.getFirstTrackData(),
						response.getSecondTrackData(), response.getThirdTrackData(), null,
						response.getValidDate(), response.getServiceCode(), response.getKsn(), response.getExtInfo());
			}else {
				return new SwipResult(response.getResultType());
			}
		}else {
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}
	}

	@Override
	public SwipResult readPlainResult(SwiperReadModel[] readModels) {
		logger.debug("[readPlainResult]");
		ReadPlainResultResponse response = null;
		response = executeWithTimeout(
				new ReadPlainResultCommand(readModels), TIMEOUT_SECONDS,
				TimeUnit.SECONDS);
		if (response != null) {
			if (response.getResultType() == SwipResultType.SUCCESS) {
				// A plain read leaves the KSN and extra-info slots null. A non-success type from
				// the device is passed on without data.
				return new SwipResult(response.getAccount(), response.getReadModels(), response.getFirstTrackData(),
						response.getSecondTrackData(), response.getThirdTrackData(), null,
						response.getValidDate(), response.getServiceCode(), null, null);
			} else {
				return new SwipResult(response.getResultType());
			}
		}else {
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}

	}
}
