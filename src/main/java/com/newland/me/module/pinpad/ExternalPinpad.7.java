package com.newland.me.module.pinpad;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.KeyType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseModule;
import java.util.Arrays;

public class ExternalPinpad extends BaseModule implements ExternalPinInput {
	private static final byte CONTROL_BYTE = 6;
	private static int defaultKeyUsage = 0;
	private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS;
	private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);
	public PinpadChannel channel;
	private int keyIndex = -1;
	private int cachedArg2 = -1;
	private int keyUsage = -1;
	private WorkingKeyType workingKeyType = null;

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
					workingKeyVal = loadKeyValue("DATAENCRY_SM4");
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
}
