package com.newland.me.module.pinpad;

import com.newland.me.command.pinpad.WorkingKeyRequest;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDeviceModule;
import java.util.Arrays;

public class ExternalPinpad extends AbstractDeviceModule implements
		ExternalPinInput {
	private static final byte headerLength = 6;
	private static final int lengthFieldSize = 2;
	private static int defaultKeyUsage = 1;
	private ExternalPinpadType pinpadType = ExternalPinpadType.SP100_OVERSEAS;
	private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpad.class);
	private int cachedKeyAlgorithm = -1;
	private int cachedArg2 = -1;
	private int keyUsage = -1;
	private WorkingKeyType workingKeyType = null;
	public PinpadChannel channel;

	private boolean loadMainKey2(byte[] mainkeyData, int mainKeyIndex) {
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
		byte[] pad = {0x38, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38,
				0x38, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38};
		byte[] padAscii = nibblesToAscii(pad, 16);
		System.arraycopy(padAscii, 0, data2, 3, padAscii.length);
		byte[] mainkeyDataStrBytes = nibblesToAscii(mainkeyData,
				mainkeyData.length);
		System.arraycopy(mainkeyDataStrBytes, 0, data2, padAscii.length + 3,
				mainkeyDataStrBytes.length);
		byte mainkeyCompareToLen=0;
		byte[] mainkeyLen = {mainkeyCompareToLen, mainkeyCompareToLen};
		System.arraycopy(mainkeyLen, 0, data2, padAscii.length + 3
				+ mainkeyDataStrBytes.length, mainkeyLen.length);

		byte[] aRecData = {};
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
	private byte[] loadWorkingKey3(WorkingKeyType type, int keyIndex,
			int desIndex, byte[] data, byte[] checkValue){
      logger.debug("[loadWorkingKeyWithCheckValue]:type"+type+";mainKeyIndex:"+keyIndex+";workingKeyIndex:"+desIndex);
		logger.debug("[loadWorkingKeyWithCheckValue]:data"+ (data == null?"null" : ISOUtils.hexString(data))+ "checkValue:"+(checkValue == null?"null":ISOUtils.hexString(checkValue)));
		if((pinpadType == ExternalPinpadType.PP60)){
			WorkingKeyRequest.WorkingKeyResponse response = (WorkingKeyRequest.WorkingKeyResponse) this.execute(
					new WorkingKeyRequest(type,keyIndex,desIndex,data));
			String answerCode  = response.getAnswerCode();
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
			if (keyIndex < 0 || keyIndex > 167) {
				logger.error("[loadWorkingKeyWithCheckValue]:参数错误，主密钥索引不在0-167范围内");
				throw new DeviceInvokeException("主密钥索引不在0-167");
			}
			this.cachedKeyAlgorithm = -1;
			this.cachedArg2 = -1;
			this.keyUsage = -1;
			this.workingKeyType = null;
			boolean opResult = false;
			switch (type) {
				case MAC:
					opResult = loadWorkingKey2(0x31, keyIndex, defaultKeyUsage, data,
							WorkingKeyType.MAC);
					break;
				case PININPUT:
					opResult = saveKeyValue("PININPUT",ISOUtils.hexString(data));
					break;
				case DATAENCRYPT:
					opResult = saveKeyValue("DATAENCRYPT",ISOUtils.hexString(data));
					break;
				case MAC_SM4:
					opResult = loadWorkingKey2(0x32, keyIndex, defaultKeyUsage, data,
							WorkingKeyType.MAC);
					break;
				case PININPUT_SM4:
					opResult = saveKeyValue("PININPUT_SM4",ISOUtils.hexString(data));
					break;
				case DATAENCRYPT_SM4:
					opResult = saveKeyValue("DATAENCRYPT_SM4",ISOUtils.hexString(data));
					break;
				default:
					opResult = false;
					break;
			}

			if (!opResult) {
				throw new DeviceRTException(-103, "load working key failed");
			}
		} else if(this.pinpadType == ExternalPinpadType.SP100_OVERSEAS) {
			byte[] cmd = new byte[]{0x35,0x30};
			byte[] reqData = new byte[6+data.length];
			if(checkValue!=null&&checkValue.length>=3){
				reqData = new byte[9+data.length];
			}
			reqData[0] = (byte) keyIndex;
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

    private StatusInfo truncateToWidth(String text){
        char[] chars = text.toCharArray();
        int length = chars.length;
        int widthIndex = 0;
        int charCount = 0;
        for(int i=0;i<length;i++){
            char ch = chars[i];
            int binaryLength = Integer.toBinaryString(ch).length();
            if(binaryLength>8){//宽字符（如汉字）占两个宽度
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
		logger.debug("[encryptDukptOverseas]:dukptIndex:" + index + ";input:" + (data ==null? null:ISOUtils.hexString(data)) + ";cbcInit：" + (iv ==null? null:ISOUtils.hexString(iv)));
		byte[] cmd = new byte[] { 0x37,0x65 };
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
		byte[] cmd = new byte[] { 0x37,0x6D };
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


	private class StatusInfo{
		private String text;
		private int code;
		public StatusInfo(String text,int code){
			this.text=text;
			this.code=code;
		}
		public String getText(){
			return this.text;
		}
		public int getCode(){
			return this.code;
		}
	}

}
