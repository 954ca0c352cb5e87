/*
 * Implements the K21 security module. Most operations build a request or command, send it through
 * the inherited execute, and map the reply to a result, hex string or device info, in the same way
 * as the basic security module. It adds IM81 confirmation, key-sound switching and a TUSN lookup.
 * The lookup combines the device SN, a face-recognition code from the hardware config string, and
 * whether a factory test flag file exists on disk. The stored device and the static logger are the
 * only state; server identify and the update calls throw UnsupportedOperationException.
 */
package com.newland.me.module.security;

import android.newland.os.NlBuild;

import com.newland.me.auth.AudioDeviceInfoRequest;
import com.newland.me.auth.AuthRequest;
import com.newland.me.auth.DeviceIdentifyRequest;
import com.newland.me.auth.DeviceInfoRequest;
import com.newland.me.auth.KeySoundCommand;
import com.newland.me.auth.PublicKeyAuthRequest;
import com.newland.me.auth.SecurityRandomRequest;
import com.newland.me.auth.SetCsnRequest;
import com.newland.me.command.device.confirm.ConfirmIm81Request;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.security.AuthDataMode;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtype.module.common.security.AuthenticationType;
import com.newland.mtype.module.common.security.CertifiedModel;
import com.newland.mtype.module.common.security.K21SecurityModule;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDevice;
import com.newland.mtypex.AbstractModule;

import java.io.File;

public class K21SecurityModuleImpl extends AbstractModule implements
		K21SecurityModule {
	private static DeviceLogger logger = DeviceLoggerFactory
			.getLogger(K21SecurityModuleImpl.class);
	/**
	 * Kept alongside the base class copy so getPosTusn can ask the device for its info directly,
	 * outside any module request.
	 */
	private Device device;

	public K21SecurityModuleImpl(AbstractDevice mDevice) {
		super(mDevice);
		device = mDevice;
	}
	/**
	 * Reads the two characters at indexes 44 and 45 of the hardware config string; "01", "02" or
	 * "03" mean enabled. A null or shorter string, any other code, or any exception gives false,
	 * so the TUSN keeps its default source code.
	 */
	private boolean isFaceRecognitionEnabled() {
		try {
			String config = NlBuild.VERSION.NL_HARDWARE_CONFIG;
			logger.debug("--------config-------" + config);
			// The length check of at least 46 keeps substring(44, 46) from throwing on short
			// config strings.
			if (config != null && config.length() >= 46) {
				String faceRecognitionParam = config.substring(44, 46);
				logger.debug("--------faceRecognitionParam-------" + faceRecognitionParam);
				if ("01".equals(faceRecognitionParam) || "02".equals(faceRecognitionParam) || "03".equals(faceRecognitionParam)) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getDescription() {
		return null;
	}

	@Override
	public AuthenticationResult bidirectionalAuthentication(
			AuthenticationType authenticationType,
			AuthDataMode authDataMode, int keIndex, int keyLength,
			byte[] authData, byte[] hostRandomFactor, byte[] signature) {
		AuthRequest.AuthResponse response = (AuthRequest.AuthResponse) this.execute(new AuthRequest(
				authenticationType, authDataMode, keIndex,
				keyLength, authData, hostRandomFactor, signature));
		if (response != null) {
			return new AuthenticationResult(response.getResultCode(),
					response.getResultData());
		}
		return new AuthenticationResult(
				AuthenticationResult.ResultCode.FAILED, null);
	}

	@Override
	public void confirmForIM81() {
		// Sends the IM81 confirm request and discards its response.
		this.execute(new ConfirmIm81Request());
	}

	@Override
	public String deviceIdentify(CertifiedModel certifiedModel,
			byte[] certifiedRootKeyId) {
		DeviceIdentifyRequest.DeviceIdentifyResponse response = (DeviceIdentifyRequest.DeviceIdentifyResponse) this
				.execute(new DeviceIdentifyRequest(certifiedModel,
						certifiedRootKeyId));
		// When both parts are present the result is "identifyHex|extraHex"; for example, identify
		// byte 0x01 and extra byte 0x02 give "01|02". Without a response the result stays null.
		String result=null;
		if(response!=null){
			if(response.getIdentifyData()!=null){
				result=ISOUtils.hexString(response.getIdentifyData());
			}
			if(response.getExtraData()!=null){
				result=result.concat("|").concat(ISOUtils.hexString(response.getExtraData()));
			}
		}
		return result;
	}

	@Override
	public AuthenticationResult generateAsymmetricData(int rsaLength,
			int rsaIndex, int rsaAuthDataMaxLength) {
		// Works the same as the basic module: the first argument is fixed, and a successful reply
		// carries its check value along with code and data.
		PublicKeyAuthRequest.PublicKeyAuthResponse response = (PublicKeyAuthRequest.PublicKeyAuthResponse) this
				.execute(new PublicKeyAuthRequest((byte) 0x02,
						rsaLength, rsaIndex, rsaAuthDataMaxLength));
		if (response != null) {
			return new AuthenticationResult(response.getResultCode(),
					response.getResultData(), response.getCheckValue());
		}
		return new AuthenticationResult(
				AuthenticationResult.ResultCode.FAILED, null);
	}

	@Override
	public DeviceInfo getDeviceInfo() {
		DeviceInfoRequest.DeviceInfoResponse response = (DeviceInfoRequest.DeviceInfoResponse) this
				.execute(new DeviceInfoRequest());
		return response.getDeviceInfo();
	}


	@Override
	public DeviceInfo getDeviceInfoByAudio() {
		// The audio request gets a fixed one-byte key rather than a value from the caller.
		byte[] key = { 0 };
		AudioDeviceInfoRequest.AudioDeviceInfoResponse response = (AudioDeviceInfoRequest.AudioDeviceInfoResponse) this
				.execute(new AudioDeviceInfoRequest(key));
		return response.getDeviceInfo();
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public String getPosTusn() {
		// The two-character source code is "04" by default and "09" when the hardware config
		// reports face recognition.
		boolean bool = isFaceRecognitionEnabled();
		String SnFrom = "04";

		if (bool) {
			SnFrom = "09";
		}

		DeviceInfo posInfo =  device.getDeviceInfo();
		String sn=posInfo.getSN();
		// TUSN layout is a six-character prefix, the two-character source code, then the SN at any
		// length. For example, SN "ABC123" on a face-recognition device gives "00000309ABC123".
		String tusn ="000003"+SnFrom+sn;//6+2+anysn

		// 判断工厂测试标志文件是否存在

		String filePath ="/newland/factory/flag_sn_20";

		File file = new File(filePath);

		// The plain SN is returned unless the factory test flag file exists. Only then is the
		// composed TUSN returned, so the same device can report either form depending on that
		// file.
		if (!file.exists()) {

			logger.debug("----------文件不存在"+sn);

			return sn;

		} else {

			logger.debug("----------文件存在"+tusn);

			return tusn;

		}
	}

	@Override
	public byte[] getSecurityRandom() {
		SecurityRandomRequest.SecurityRandomResponse response = (SecurityRandomRequest.SecurityRandomResponse) this
				.execute(new SecurityRandomRequest());
		return response.getRandom();
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_SECURITY;
	}




	@Override
	public boolean isStandardModule() {
		return true;
	}
	@Override
	public void serverIdentify(CertifiedModel model, byte[] certifiedRootKeyId) {
		// This method and the update methods below are not implemented and throw for every input.
		throw new UnsupportedOperationException("not support this method yet!");

	}



	/**
	 * 设置CSN号
	 * @param csn CSN号
	 */
	@Override
	public void setCSN(String csn) {
		// The CSN is sent with the same fixed leading byte as in the basic module, and the
		// response is ignored.
		this.execute(new SetCsnRequest((byte)0x04,csn));

	}


	@Override
	public void turnOnKeySound() {
		// Key sound on and off use commands built by KeySoundCommand rather than new request
		// objects; any response is discarded.
		this.execute(KeySoundCommand.turnOn());

	}

	@Override
	public void turnoffKeySound() {
		this.execute(KeySoundCommand.turnOff());

	}

	@Override
	public void updateDeviceInfo(byte[] authenticationDeviceInfo ) throws UnsupportedOperationException{
		throw new UnsupportedOperationException("not support this method yet!");
	}



	@Override
	public void updateTrackPublicKey(byte[] authenticationTrackPublicKey) {
		throw new UnsupportedOperationException("not support this method yet!");

	}

	@Override
	public void updateIdentifySecurity(CertifiedModel model, byte[] certifiedRootKeyId) throws UnsupportedOperationException{
		throw new UnsupportedOperationException("not support this method yet!");
	}

	@Override
	public void updatePinPublicKey(byte[] authenticationPinPublicKey) {
		throw new UnsupportedOperationException("not support this method yet!");
	}

}
