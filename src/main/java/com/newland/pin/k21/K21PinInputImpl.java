/*
 * Implements the PIN-pad and key-management interface by sending driver commands to the device,
 * with a few direct native security calls where the code chooses them. Key loading, deletion, MAC,
 * data encryption and KSN methods each build one command and run it through the inherited execute
 * or executeTimed. Most of them turn any answer code other than "00" into a DeviceRTException with
 * code -103 and a short text for the known codes. PIN entry methods either block on executeTimed
 * or start the command with executeAsync and pass an EventBuilder that turns each device
 * notification or final result into an event for the caller's listener. In both cases the command
 * is also stored in the inherited currentCommand field. The terminal serial query combines device
 * info, a factory flag file, the native library version and a two-round block-cipher value, and
 * the random keyboard loader rescales touch coordinates using display metrics captured at
 * construction.
 */
package com.newland.pin.k21;

import android.content.Context;
import android.graphics.Point;
import android.newland.os.NlBuild;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.newland.driver.command.pin.operation.FixedKeyPinInputCommand;
import com.newland.driver.command.pin.operation.KeyDeleteRequests;
import com.newland.driver.command.pin.operation.LoadRandomKeyboardCommand;
import com.newland.driver.command.pin.operation.LoadWorkingKeyCommand;
import com.newland.driver.command.pin.operation.PinInputCommand;
import com.newland.driver.command.pin.operation.Sm4PinInputCommand;
import com.newland.driver.command.security.CalcMacCommand;
import com.newland.driver.command.security.DesTlkLoadCommand;
import com.newland.driver.command.security.DukptKsnCommand;
import com.newland.driver.command.security.EncryptDataCommand;
import com.newland.driver.command.security.KsnIncreaseCommand;
import com.newland.driver.command.security.LoadMainKeyCommand;
import com.newland.driver.command.system.TusnQueryCommand;
import com.newland.driver.module.cardreader.CardReaderModule;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.EncryptResult;
import com.newland.mtype.module.common.pin.K21Pininput;
import com.newland.mtype.module.common.pin.K21PininutEvent;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.KeySoundParams;
import com.newland.mtype.module.common.pin.KeyWorkingMode;
import com.newland.mtype.module.common.pin.KeyboardRandom;
import com.newland.mtype.module.common.pin.LoadPKResultCode;
import com.newland.mtype.module.common.pin.LoadPKType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.pin.PeripheralMonitor;
import com.newland.mtype.module.common.pin.PinConfirmType;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.TusnData;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtype.util.SystemPropertyUtils;
import com.newland.mtypex.AbstractDevice;
import com.newland.mtypex.CommandInvoker;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;
import com.newland.ndk.NdkApiManager;
import com.newland.ndk.SecN;
import com.newland.ndk.h.ST_SEC_KCV_INFO;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Holds a logger, the owning device (used only to read its serial number), and the real display
 * metrics. The metrics are read once in the constructor and later used to rescale keyboard
 * coordinates. The currentCommand field written by the PIN entry methods comes from the base
 * class.
 */
public class K21PinInputImpl extends PinModuleBase implements K21Pininput{
	/**
	 * Return codes compared against the final result of every PIN entry command. CANCEL_CODE
	 * becomes an empty event, or null for blocking calls. The swipe and IC codes end entry with a
	 * SWIPCARD or ICCARD state instead of a PIN block.
	 */
	private static final int CANCEL_CODE = 0x06;
	private static final int SWIPE_CARD_CODE	= 0x0b;
	private static final int IC_CARD_CODE	= 0x0c;
	private DeviceLogger logger = DeviceLoggerFactory.getLogger(K21PinInputImpl.class);
	private Device device;
	private WindowManager windowManager;
	/**
	 * Filled once in the constructor and never refreshed, so keyboard scaling always uses the
	 * display size seen at construction.
	 */
	private DisplayMetrics displayMetrics;


	public K21PinInputImpl(AbstractDevice device, Context context) {
		super(device);
		this.device = device;
		// The context must provide WINDOW_SERVICE. getRealMetrics reports the full physical
		// display size, which later becomes the divisor when touch coordinates are rescaled.
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
	}
	

	@Override
	public MacResult calcMac(MacAlgorithm macAlg, KeyManageType keyType,
			WorkingKey workingKey, byte[] calcBuf, byte[] randomNum) {
		// CBC MACs first try the native MAC call. That call needs a numeric key type, chosen here
		// from the key management type. Any other algorithm, or a null native result, falls
		// through to the driver command below.
		if(macAlg==MacAlgorithm.MAC_CBC) {
			// Stays -1 for key management types not listed, and that value is still passed to the
			// native call.
			int nKeyType = -1;
			if(keyType == KeyManageType.MKSK) {
				nKeyType =1;
			}else if(keyType == KeyManageType.MKSK_AES) {
				nKeyType =13;
			}else if(keyType == KeyManageType.SM4) {
				nKeyType =19;
			}else if( keyType == KeyManageType.DUKPT ) {
				nKeyType =5;
			}
			// Only the working key's index is sent to the native call, and randomNum is not used
			// on this path. A non-null output is returned at once with its MAC bytes and KSN.
			SecN.MacOutput macOutput = NdkApiManager.getNdkApiManager().getSecN().NAPI_SecGenerateMAC(nKeyType, workingKey.getIndex(),calcBuf,null,null);
			if(null != macOutput){
				logger.error(">>>NAPI_SecGenerateMAC MacOutput="+macOutput);
				return new MacResult(macOutput.getData(),macOutput.getKsn());
			}
		}
		// The command path runs for every non-CBC algorithm and whenever the native CBC call
		// returns null.
		CalcMacCommand.Response response = (CalcMacCommand.Response) execute(new CalcMacCommand(macAlg, keyType, workingKey, calcBuf, randomNum));
		final String answerCode = response.getAnswerCode();
		// "00" is the only success code. Codes 41, 43, 45 and 46 get a readable name, and any
		// other code is reported as plain "Error", so the exception text always includes the raw
		// code.
		if (!"00".equals(answerCode)) {
			String error;
			if ("41".equals(answerCode)) {
				error = "Kcv error";
			} else if ("43".equals(answerCode)) {
				error = "Invalid index";
			} else if ("45".equals(answerCode)) {
				error = "Mainkey data length error";
			} else if ("46".equals(answerCode)) {
				error = "Invalid TR31 format";
			} else {
				error = "Error";
			}
			throw new DeviceRTException(-103, "calcMac failed: AnswerCode = " + answerCode + "，ERROR = " + error);
		}
		return response.getMacResult();
	}

	@Override
	public boolean deleteIndexKey() {
		try {
			execute(KeyDeleteRequests.indexKeyDeletion());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteMainKey(int index) {
		// Same as the two-argument overload with isSM4Key false.
		try {
		execute(KeyDeleteRequests.mainKeyDeletion(index, false));
		return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	public boolean deleteMainKey(int index, boolean isSM4Key) {
		try {
			execute(KeyDeleteRequests.mainKeyDeletion(index, isSM4Key));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteWorkingKey(WorkingKeyType workingKeyType, int index) {
		// Reports failure only as false. The exception itself is dropped.
		try {
		execute(KeyDeleteRequests.workingKeyDeletion(workingKeyType, index));
		return true;
		} catch (Exception e) {
			return false;	
		}
	}

	@Override
	public EncryptResult encryptData(EncryptAlgorithm algorithm,WorkingKey workingKey, byte[] plainDataBuffer, byte[] randomBuffer) {
		// Placeholder value. It is always overwritten after the null check.
		int keyMode = 1;
		byte alg = 0;
		if (algorithm == null) {
			throw new IllegalArgumentException("Encryption algorithm cannot be empty!");
		}
		// ECB selects mode 2 and every other key mode selects 1. The algorithm family is then ORed
		// into the high nibble of one byte.
		keyMode = algorithm.getKeyMode() == EncryptAlgorithm.KeyMode.ECB ? 2: 1;
		// Worked example: ECB with SM4 gives 2 | 0x40 = 0x42, and a non-ECB mode with AES gives 1
		// | 0x60 = 0x61. STANDARD leaves the high nibble zero, so ECB there is just 0x02.
		switch (algorithm.getAlgorithm()) {
			case STANDARD:
				alg = (byte) keyMode;
				break;
			case HANYIN:
				alg = (byte) (keyMode | 0x10);
				break;
			case DOUBLE_DISPERSE:
				alg = (byte) (keyMode | 0x20);
				break;
			case UMS:
				alg = (byte) (keyMode | 0x30);
				break;
			case SM4:
				alg = (byte) (keyMode | 0x40);
				break;
			case DUKPT:
				alg = (byte) (keyMode | 0x50);
				break;
			case AES:
				alg = (byte) (keyMode | 0x60);
				break;
			default:
				throw new IllegalArgumentException("not support this encryption algorithm!");
		}
		// The algorithm byte built above replaces the enum in the command. A non-"00" answer is
		// mapped with the same code table used by calcMac.
		EncryptDataCommand.Response response = (EncryptDataCommand.Response) execute(new EncryptDataCommand(workingKey, alg, plainDataBuffer, randomBuffer));
		final String answerCode = response.getAnswerCode();
		if (!"00".equals(answerCode)) {
			String error;
			if ("41".equals(answerCode)) {
				error = "Kcv error";
			} else if ("43".equals(answerCode)) {
				error = "Invalid index";
			} else if ("45".equals(answerCode)) {
				error = "Mainkey data length error";
			} else if ("46".equals(answerCode)) {
				error = "Invalid TR31 format";
			} else {
				error = "Error";
			}
			throw new DeviceRTException(-103, "encrypt failed: AnswerCode = " + answerCode + "，ERROR=" + error);
		}
		// The KSN is passed through as the response reports it, so a result may carry a KSN even
		// for non-DUKPT algorithms.
		return new EncryptResult(response.getEncryptedData(), response.getKsn());
	}

	@Override
	public byte[] getDukptKsn(int index) {
		// Stays null when the command throws or returns no response. Callers must treat null as
		// "no KSN", not as an empty one.
		byte[] ksn = null;
		try {
			DukptKsnCommand.Response response = (DukptKsnCommand.Response) execute(new DukptKsnCommand(index));
			if (response != null) {
				ksn = response.getKsn();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ksn;
	}

	@Override
	public TusnData getTusnData(String appID) {
		String terminalID = null;;
		String info = null;
		// Two-character mode tag that is both returned in TusnData and embedded in prefixed
		// serials. It is "09" when the hardware config reports face recognition and "04"
		// otherwise.
		String modeType = hasFaceRecognition() ? "09" : "04";
		NdkApiManager ndkApiManager = NdkApiManager.getNdkApiManager();
		SecN secN = ndkApiManager.getSecN();
		int nRet = -1;
		// Receives the native library version string. new String(...).trim() below drops any
		// trailing NUL or space padding.
		byte[] tmp = new byte[16];
		try {
			// A zero return means the version was read. Any other value goes to the legacy serial
			// path in the else branch.
			nRet = ndkApiManager.getSysN().NDK_Getlibver(tmp);
			if (nRet == 0) {
				String version = new String(tmp).toString().trim();
				logger.debug("当前机器的ndk版本号为："+version);
				// The comparison is lexicographic, not numeric. "NDK_V1.0.07" sorts before
				// "NDK_V1.0.08" and takes the legacy path. "NDK_V1.0.10" differs first at '0'
				// versus '1', so it sorts after and asks the device for the serial. Any version
				// starting with "mNDK" also takes the legacy path.
				if(version.startsWith("mNDK") || "NDK_V1.0.08".compareToIgnoreCase(version)>0){
					//旧方式
					terminalID = device.getDeviceInfo().getSN();
					// Legacy serial: the plain device SN, or "000003" + mode tag + SN when the
					// factory flag file exists.
					String prefixedID = "000003" + modeType + terminalID;

					File file = new File("/newland/factory/flag_sn_20");

					if (file.exists()) {
						logger.debug("----------文件存在");
						terminalID = prefixedID;
					}else{
						logger.debug("----------文件不存在");
						new TusnData(modeType, terminalID, null);
					}

				}else{
					logger.debug("使用新方式");
					// Asks the device for the serial. fetchTusnSerial itself falls back to the
					// SN-based forms when the answer code is not "00".
					terminalID = fetchTusnSerial();
				}
			}else {
				logger.debug("获取ndk版本号失败"+nRet);
				//旧方式
				terminalID = device.getDeviceInfo().getSN();
				String prefixedID = "000003" + modeType + terminalID;

				File file = new File("/newland/factory/flag_sn_20");

				if (file.exists()) {
					logger.debug("----------文件存在");
					terminalID = prefixedID;
				}else{
					logger.debug("----------文件不存在");
					new TusnData(modeType, terminalID, null);
				}
			}

			//切换到人行21号表
			nRet =  secN.NDK_SecSetKeyOwner("_NL_TERM_MGR");
			if(nRet!=0) {
				logger.error("切换人行21号表失败，固件不支持:"+nRet);
				return new TusnData(modeType, terminalID, null);
			}
			//判断密钥是否存在
			ST_SEC_KCV_INFO pstKCVInfo = new ST_SEC_KCV_INFO();
			// Only the return code of this KCV query is used. Zero is read as "the key exists",
			// and any other value skips the computation, leaving info null.
			pstKCVInfo.nCheckMode = 0;
			nRet = secN.NDK_SecGetKcv((byte) 0x44,(byte)0xff,pstKCVInfo);
			byte kcvbuf[] = new byte[4];
			System.arraycopy(pstKCVInfo.sCheckBuf, 0, kcvbuf, 0, 4);

			if(nRet==0) {
				//密钥存在
				//a)由[硬件序列号+加密随机因子]构成MAC ELEMEMENT BLOCK（MAB）
				byte[] mab = new byte[32];
				byte[] mabResult = new byte[16];
				byte[] serialRanNumbuf = (terminalID+appID).getBytes("GBK");
				System.arraycopy(serialRanNumbuf, 0, mab, 0, serialRanNumbuf.length);
				logger.debug("a)由[硬件序列号+加密随机因子]构成MAC ELEMEMENT BLOCK（MAB）硬件序列号20+加密随机因子6:"+ISOUtils.hexString(mab));
				//b)按每16个字节做异或，如果最后不满16个字节，则添加0X00
				for(int i = 0; i< 16;i++) {
					mabResult[i] = (byte) (mab[i] ^ mab[i + 16]);
				}
				logger.debug("b)按每16个字节做异或，如果最后不满16个字节，则添加0X00:"+ISOUtils.hexString(mabResult));
				//c)将异或运算后的最后16个字节（RESULT BLOCK）转换成32 个HEXDECIMAL
				byte[] result = ISOUtils.hexString(mabResult).getBytes();
				logger.debug("c)将异或运算后的最后16个字节（RESULT BLOCK）转换成32 个HEXDECIMAL:"+ISOUtils.hexString(result));
				//去前16个字节
				byte[] hexRBF = new byte[16];//RESULT BLOCK前16个字节
				byte[] EBDF = new byte[16];//ENCRYPTED BLOCK前16个字节
				System.arraycopy(result, 0, hexRBF, 0, 16);
				//d)取前16 个字节用SM4加密
				nRet = secN.NDK_SecCalcDes((byte) 0x44, (byte) 0xff, hexRBF, (byte)hexRBF.length, EBDF, (byte)16);
				if(nRet==0) {
					//加密成功
					logger.debug("d)取前16 个字节用SM4加密:"+ISOUtils.hexString(EBDF));
					//e)将加密后的结果与后16 个字节异或
					byte[] tempReuslt = new byte[16];
					Arrays.fill(tempReuslt, (byte) 0);
					// XORs the first-round ciphertext with the second 16 hex characters, giving
					// the block for the second round.
					for(int i = 0; i< 16;i++) {
						tempReuslt[i] = (byte) (EBDF[i] ^ result[i + 16]);
					}
					logger.debug("e)将加密后的结果与后16个字节异或:"+ISOUtils.hexString(tempReuslt));
					//f)用异或的结果TEMP BLOCK 再进行一次SM4密钥算法运算
					Arrays.fill(EBDF, (byte) 0);
					nRet = secN.NDK_SecCalcDes((byte) 0x44, (byte) 0xff, tempReuslt, (byte)tempReuslt.length, EBDF, (byte)16);
					if(nRet==0) {
						logger.debug("f)用异或的结果TEMP BLOCK 再进行一次SM4密钥算法运算:"+ISOUtils.hexString(EBDF));
						//g）取加密结果的前八个HEXDECIMAL
						info = ISOUtils.hexString(EBDF).substring(0, 8);
					}else {
						//密钥存在但加密失败
						logger.error("人行密钥存在但加密失败!");
					}
				}else {
					//密钥存在但加密失败
					logger.error("人行密钥存在但加密失败!");
				}
			}else {
				//密钥不存在直接返回
				logger.debug("不存在密钥，未灌装密钥:"+nRet);
			}
		} catch (Exception e) {
			// Any exception here, including encoding and array bounds errors, is only printed. The
			// method still returns the serial found so far with whatever info was computed.
			e.printStackTrace();
		}finally{
			//恢复共享密钥区
			logger.debug("####还原共享密钥区");
			// Always resets the key owner to "*", including after the early return and after
			// exceptions.
			secN.NDK_SecSetKeyOwner("*");
		}
		// terminalID can be null if an exception occurred before it was set. info is null unless
		// both encryption rounds succeeded.
		return new TusnData(modeType, terminalID, info);
	}

	/**
	 * 自动获取tusn
	 */
	private String fetchTusnSerial() {
		// Result rules: answer "00" uses the device's own serial. Other answers start from
		// "000003" + mode tag + SN. Codes "01" and "03" fall back to the bare SN when the factory
		// flag file is absent, "02" always uses the bare SN, and any other code keeps the prefixed
		// form.
		String tusnSerial;
		TusnQueryCommand tusnQueryCommand = new TusnQueryCommand();
		TusnQueryCommand.Response response = (TusnQueryCommand.Response) execute(tusnQueryCommand);

		String faceFunctionFlag;//人脸识别标记

		// Computed the same way as in getTusnData, so both methods build the same prefix.
		faceFunctionFlag = hasFaceRecognition() ? "09" : "04";

		String answerCode = response.getAnswerCode();
		if ("00".equals(answerCode)) {
			tusnSerial = response.getTusn();
		} else {
			logger.debug("---->tusn answer code:" + answerCode);
			String sn = device.getDeviceInfo().getSN();
			tusnSerial = "000003" + faceFunctionFlag + sn;
			if( "01".equals(answerCode)
					){
				File file = new File("/newland/factory/flag_sn_20");

				if (!file.exists()) {
					tusnSerial = sn;
				}
			}else if("02".equals(answerCode)
					){
				tusnSerial = sn;
			}else if("03".equals(answerCode)
					) {
				logger.debug("-------->NDK版本低于1.0.08");
				File file = new File("/newland/factory/flag_sn_20");
				if (!file.exists()) {
					tusnSerial = sn;
				}
			}

		}
		return tusnSerial;
	}

	/**
	 * 根据硬件配置判断是否支持人脸识别
	 */
	private boolean hasFaceRecognition() {
		// Reads two characters at offsets 44-45 of the hardware config string. Only "01", "02" or
		// "03" there count as support. A null or shorter string, or any exception, returns false.
		try {
			String config = NlBuild.VERSION.NL_HARDWARE_CONFIG;
			logger.debug("--------config-------" + config);
			if (config != null && config.length() >= 46) {
				String faceRecognitionParam = config.substring(44, 46);
				logger.debug("--------faceRecognitionParam-------" + faceRecognitionParam);
				return "01".equals(faceRecognitionParam) || "02".equals(faceRecognitionParam)
						|| "03".equals(faceRecognitionParam);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean ksnIncrease(int index) {
		try {
			// Returns false only when the command throws. The response content is not checked.
			KsnIncreaseCommand command = new KsnIncreaseCommand(index);
			execute(command);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public byte[] loadMainKey(KekUsingType kekUsingType, int index, byte[] dataIn,
			byte[] checkValue, int checkLen, byte[] bytes) {
		// Without the extra bytes, the call goes to the five-argument overload and none of the
		// checks below run.
		if(null == bytes) {
			return loadMainKey(kekUsingType, index, dataIn,checkValue, checkLen);
		}
		byte[] loadKey = null;
		LoadMainKeyCommand.Response response = null;
		// Only indices above 255 are rejected here, before anything is sent to the device.
		if (index > 255) {
			throw new DeviceRTException(-103, "load main key failed: Index greater than 255");
		}
		// Commands are sent only for ENCRYPT_TMK or MAIN_KEY with an 8-byte extra value. Every
		// other combination returns null without contacting the device.
		if (kekUsingType == KekUsingType.ENCRYPT_TMK || kekUsingType == KekUsingType.MAIN_KEY) {
			if (bytes.length == 8) {
				try {
					DesTlkLoadCommand.Response response1 = null;
					// For ENCRYPT_TMK a TLK load command runs first, with a 5-second limit and the
					// encrypted key's length.
					if (kekUsingType == KekUsingType.ENCRYPT_TMK) {
						response1 = (DesTlkLoadCommand.Response) executeTimed(
							new DesTlkLoadCommand(1, dataIn.length), 5, TimeUnit.SECONDS);
						logger.debug("[loadMainKey] A10 load DES tlk");
					}
				} catch (Exception e) {
					// Both exceptions and Errors from the TLK step are printed and ignored, so the
					// main key load is always tried afterwards.
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
				// 5-second limit. A non-"00" answer throws with the same code names used
				// elsewhere, and success returns the device's check value.
				response = (LoadMainKeyCommand.Response) executeTimed(
						new LoadMainKeyCommand(kekUsingType, index, dataIn, checkValue, checkLen, bytes), 5,
						TimeUnit.SECONDS);
				final String answerCode = response.getAnswerCode();
				if (!"00".equals(answerCode)) {
					String error;
					if ("41".equals(answerCode)) {
						error = "Kcv error";
					} else if ("43".equals(answerCode)) {
						error = "Invalid index";
					} else if ("45".equals(answerCode)) {
						error = "Mainkey data length error";
					} else if ("46".equals(answerCode)) {
						error = "Invalid TR31 format";
					} else {
						error = "Error";
					}
					throw new DeviceRTException(-103, "load main key failed: AnswerCode = " + answerCode + ",ERROR = "
							+ error);
				} else {
					loadKey = response.getCheckValue();
				}
				logger.debug("load mk check:" + Dump.getHexDump(loadKey));
			}
		}
		return loadKey;
	}

	@Override
	public LoadPKResultCode loadPublicKey(LoadPKType type, int index, String date, byte[] rid, byte[] modeIndex, byte[] data, byte[] checkValue){
		// Delegates unchanged to the base implementation.
		return super.loadPublicKey(type, index, date, rid,modeIndex, data, checkValue);
	}

	@Override
	public byte[] loadRandomKeyboard(KeyboardRandom randomKey) {
		LoadRandomKeyboardCommand.Response response;
		Point point = new Point();
		String lcdSize = SystemPropertyUtils.getProperty("ro.boot.lcd_size", "unknown");
		// One model, matched by its name, uses a fixed 540x960 target. Every other model parses
		// the TOUCHSCREEN_RESOLUTION property.
		if (NlBuild.VERSION.MODEL.equals("N900")) {
			point = new Point(540, 960);
		}  else {
			try {
				String touchScreenResolution = NlBuild.VERSION.TOUCHSCREEN_RESOLUTION;
				// The first part of "AxB" is read as height and the second as width. For example
				// "1280x720" gives Point(720, 1280).
				int height = Integer.valueOf(touchScreenResolution.split("x")[0]);
				int width = Integer.valueOf(touchScreenResolution.split("x")[1]);
				logger.debug("k21分辨率height="+height+";width="+width);
				point = new Point(width, height);
			} catch (Exception ex) {
				// On a missing or malformed property, point stays (0,0), so every coordinate below
				// scales to 0.
				ex.getStackTrace();
			}
		}
		int[] coordinates;
		// Coordinates arrive as big-endian 16-bit values in x,y pairs. Even indices are x and odd
		// indices are y.
		coordinates = bytesToInts(randomKey.getCoordinate());
		for (int i = 0; i < coordinates.length; i++) {
			if (i % 2 == 0) {
				// Maps screen pixels to touch-screen units. With point.x 720 and a display width
				// of 1080, x = 540 becomes 720*540/1080 = 360. Integer division truncates.
				coordinates[i] = (point.x * coordinates[i]) / displayMetrics.widthPixels;
			} else {
				coordinates[i] = (point.y * coordinates[i]) / displayMetrics.heightPixels;
			}
		}
		byte[] coordinate = new byte[coordinates.length * 2];
		// Packs each value back as two big-endian bytes. For example 360 becomes 0x01, 0x68.
		// Values above 0xFFFF lose their upper bits.
		for (int i = 0, j = 0; i < coordinates.length; i++, j += 2) {
			int coordinate1 = coordinates[i];
			coordinate[j] = (byte) ((coordinate1 >> 8) & 0xff);
			coordinate[j + 1] = (byte) (coordinate1 & 0xff);
		}
		// Replaces the coordinate array on the caller's KeyboardRandom object, so the same object
		// reused later holds the scaled values.
		randomKey.setCoordinate(coordinate);

		response = (LoadRandomKeyboardCommand.Response) execute(new LoadRandomKeyboardCommand(randomKey));
		return response.getResult();
	}

	/**
	 * Converts pairs of bytes to ints, high byte first. An odd trailing byte is ignored because of
	 * the integer division.
	 */
	private int[] bytesToInts(byte[] bytes) {
		int[] ints = new int[bytes.length / 2];
		for (int i = 0; i < ints.length; i++) {
			ints[i] = (bytes[2 * i] << 8) | (bytes[2 * i + 1] & 0xff);
		}
		return ints;
	}

	@Override
	public byte[] loadRandomKeyboard(byte[] arrayCharacter) {
		LoadRandomKeyboardCommand.Response response;
		// This overload sends the characters without any coordinate scaling.
		response = (LoadRandomKeyboardCommand.Response) execute(new LoadRandomKeyboardCommand(new KeyboardRandom(arrayCharacter)));
		return response.getResult();
	}

	@Override
	public byte[] loadWorkingKey(KeyWorkingMode keyWorkingMode,WorkingKeyType workingKeyType,int algorithm,
			int keyIndex, byte[] workingKey, byte[] checkValue) {
		LoadWorkingKeyCommand.Response response = null;
		// Indices above 255 throw before the command is sent.
		if (keyIndex > 255) {
			throw new DeviceRTException(-103, "load working key failed: Index greater than 255");
		}
		response = (LoadWorkingKeyCommand.Response) execute(
				new LoadWorkingKeyCommand(keyWorkingMode,workingKeyType,algorithm, keyIndex, workingKey, checkValue));
		// Same code table as main key loading, plus "47" for a failure reading key records.
		final String answerCode = response.getAnswerCode();
		if (!"00".equals(answerCode)) {
			String error;
			if ("41".equals(answerCode)) {
				error = "Kcv error";
			} else if ("43".equals(answerCode)) {
				error = "Invalid index";
			} else if ("45".equals(answerCode)) {
				error = "Mainkey data length error";
			} else if ("46".equals(answerCode)) {
				error = "Invalid TR31 format";
			} else if ("47".equals(answerCode)) {
				error = "Read key records error";
			} else {
				error = "Error";
			}
			throw new DeviceRTException(-103,
					"load working key failed: AnswerCode = " + answerCode + "，ERROR=" + error);
		}
		return response.getCheckValue();
	}

	@Override
	public byte[] loadWorkingKey(WorkingKeyType workingKeyType,int algorithm,
			int keyIndex, byte[] workingKey, byte[] checkValue) {
		LoadWorkingKeyCommand.Response response = null;
		if (keyIndex > 255) {
			throw new DeviceRTException(-103, "load working key failed: Index greater than 255");
		}
		response = (LoadWorkingKeyCommand.Response) execute(
				new LoadWorkingKeyCommand(KeyWorkingMode.ENCRYPT,workingKeyType,algorithm, keyIndex, workingKey, checkValue));
		final String answerCode = response.getAnswerCode();
		if (!"00".equals(answerCode)) {
			String error;
			if ("41".equals(answerCode)) {
				error = "Kcv error";
			} else if ("43".equals(answerCode)) {
				error = "Invalid index";
			} else if ("45".equals(answerCode)) {
				error = "Mainkey data length error";
			} else if ("46".equals(answerCode)) {
				error = "Invalid TR31 format";
			} else if ("47".equals(answerCode)) {
				error = "Read key records error";
			} else {
				error = "Error";
			}
			throw new DeviceRTException(-103,
					"load working key failed: AnswerCode = " + answerCode + "，ERROR=" + error);
		}
		return response.getCheckValue();
	}

	@Override
	public byte[] loadWorkingKey(WorkingKeyType workingKeyType, int algorithm,
			int keyIndex, byte[] key, byte[] keycheck,
			byte[] realkeycheck) {
		// Without realkeycheck, the call goes to the five-argument overload.
		if(null == realkeycheck){
			return loadWorkingKey(workingKeyType, algorithm, keyIndex, key, keycheck);
		}
		byte[] loadKey = null;

		LoadWorkingKeyCommand.Response response = null;
		if (keyIndex > 255) {
			throw new DeviceRTException(-103, "load working key failed: Index greater than 255");
		}
		// Returns null without contacting the device only when the type is none of DATAENCRYPT,
		// PININPUT or MAC and realkeycheck is not 8 bytes long.
		if (workingKeyType != WorkingKeyType.DATAENCRYPT && workingKeyType != WorkingKeyType.PININPUT && workingKeyType != WorkingKeyType.MAC
				&& realkeycheck.length != 8) {
			return null;
		}
		response = (LoadWorkingKeyCommand.Response) execute(
				new LoadWorkingKeyCommand(KeyWorkingMode.ENCRYPT, workingKeyType, algorithm, keyIndex, key, keycheck, realkeycheck));
		final String answerCode = response.getAnswerCode();
		if (!"00".equals(answerCode)) {
			String error;
			if ("41".equals(answerCode)) {
				error = "Kcv error";
			} else if ("43".equals(answerCode)) {
				error = "Invalid index";
			} else if ("45".equals(answerCode)) {
				error = "Mainkey data length error";
			} else if ("46".equals(answerCode)) {
				error = "Invalid TR31 format";
			} else if ("47".equals(answerCode)) {
				error = "Read key records error";
			} else {
				error = "Error";
			}
			throw new DeviceRTException(-103,
					"load working key failed: AnswerCode = " + answerCode + "，ERROR=" + error);
		}
		loadKey = response.getCheckValue();
		return loadKey;
	}

	@Override
	public void startStandardOfflinePinInput(int sign, byte[] content,
			PinConfirmType confirmType, long pinInputTimeoutVal, TimeUnit unit,
			byte[] mainKeyIndex, byte[] workingKeyIndex,
			DeviceEventListener<K21PininutEvent> listener) {
		// Same call with no key sound parameters.
		startStandardOfflinePinInput(sign, content, confirmType, pinInputTimeoutVal, unit, mainKeyIndex, workingKeyIndex, null, listener);
	}

	@Override
	public void startStandardOfflinePinInput(int sign, byte[] content,
			PinConfirmType confirmType, long pinInputTimeoutVal, TimeUnit unit,
			byte[] mainKeyIndex, byte[] workingKeyIndex,KeySoundParams keySoundParams, DeviceEventListener<K21PininutEvent> listener) {
		// toSeconds truncates, so 1500 ms becomes 1 s. The host-side wait is that value plus 3
		// seconds, for example 60 s becomes 63 s.
		int timeout = (int) unit.toSeconds(pinInputTimeoutVal);
		PinInputCommand command = new PinInputCommand(sign, confirmType, timeout, content, mainKeyIndex,
				workingKeyIndex, keySoundParams);
		executeAsync(command, timeout + 3, TimeUnit.SECONDS, listener, new CommandInvoker.EventBuilder() {
			public K21PininutEvent handleEvent(DeviceResponse event) {
				try {
					DeviceResponse pinResponse = K21PinInputImpl.this.parseResponse(event);
					// An unparseable response gives an empty event rather than an error.
					if (pinResponse == null) {
						return new K21PininutEvent();
					}
					if (pinResponse instanceof PinInputCommand.Notification) {
						PinInputCommand.Notification notify = (PinInputCommand.Notification) pinResponse;
					// Key code 13 maps to ENTER and 10 to BACKSPACE. This handler has no CLEAR
					// case, so key 15 becomes an error event here.
					if (notify.getKeyCode() == 13) {
						return new K21PininutEvent(PinInputEvent.NotifyStep.ENTER);
					} else if (notify.getKeyCode() == 10) {
						return new K21PininutEvent(PinInputEvent.NotifyStep.BACKSPACE);
					} else {
						String errMsg = "unknown notification type!" + Dump.getHexDump(
								new byte[] { (byte) notify.getKeyCode() });
						return new K21PininutEvent(
								new DeviceInvokeException(errMsg));
						}
					} else {
					PinInputCommand.Result pinResult = (PinInputCommand.Result) pinResponse;
					// Cancel gives an empty event, and the swipe and IC codes end with a card
					// state and no PIN data.
					if (CANCEL_CODE == pinResult.getReturnCode()) {
						K21PinInputImpl.this.logger.debug("user cancel input:return code:" + pinResult.getReturnCode());
							return new K21PininutEvent();
					} else if (SWIPE_CARD_CODE == pinResult.getReturnCode()) {
						return new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
					} else if (IC_CARD_CODE == pinResult.getReturnCode()) {
						// On IC card, the card reader module is also told to use the IC reader
						// before the event is returned.
						K21PininutEvent finish = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
						((CardReaderModule) K21PinInputImpl.this.getOwner().getStandardModule(ModuleType.COMMON_CARDREADER)).selectReaders(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
						return finish;
					} else {
						byte[] pinblock = pinResult.getPinBlock();
						// A missing PIN block is replaced by 8 zero bytes in this handler only.
						// The other handlers pass null through.
						if (pinblock == null) {
							pinblock = new byte[8];
						}
						int len = pinResult.getPinLength();
						byte[] ksn = pinResult.getKsn();
						return new K21PininutEvent(len, pinblock, ksn);
							}
						}
					} catch (Exception event2) {
					// Any exception while building the event is delivered to the listener as an
					// error event instead of being thrown.
					return new K21PininutEvent(event2);
					}
				}

			@Override
			public DeviceEvent build(DeviceResponse response) {
				return handleEvent(response);
			}
		});
		// Stored after executeAsync returns, so it refers to the command now running.
		currentCommand = command;
	}

	@Override
	public PinInputEvent startStandardPinInput(WorkingKey workingKey,KeyManageType pinKeyMode,AccountInputType accountInputType, String panBlock, int pinKeyIndex, byte[] communParams,
			boolean isFirstCount, String incrementKey,long timeout, TimeUnit unit) {
		// Blocking variant. It waits up to the device timeout plus 3 seconds.
		int timeoutVal = (int) unit.toSeconds(timeout);
		int syncTimeoutVal = timeoutVal + 3;

		// FIXED key management uses its own command type. Every other type uses PinInputCommand.
		// isFirstCount chooses whether ENTER is enabled.
		if (KeyManageType.FIXED.equals(pinKeyMode)) {
			FixedKeyPinInputCommand command = new FixedKeyPinInputCommand(workingKey,pinKeyMode, accountInputType, panBlock, pinKeyIndex,
					communParams, isFirstCount ? PinConfirmType.ENABLE_ENTER : PinConfirmType.DISABLE_ENTER,
					incrementKey, timeoutVal, null, null, null);
			// Set before the blocking call, so it is already in place while the call waits.
			currentCommand = command;
			DeviceResponse response = executeTimed(command, syncTimeoutVal, TimeUnit.SECONDS);
			// Null is returned for no response, for a notification (key events cannot be reported
			// by a blocking call), and for a cancel.
			if (response == null) {
				return null;
			}
			if (response instanceof FixedKeyPinInputCommand.Notification) {
				logger.debug("not support notification using blocking method!");
				return null;
			}
			FixedKeyPinInputCommand.Result result = (FixedKeyPinInputCommand.Result) response;
			if (CANCEL_CODE == result.getReturnCode()) {
				logger.debug("user cancel input:return code:" + result.getReturnCode());
				return null;
			}
			return new PinInputEvent(result.getPinLength(), result.getPinBlock(), result.getKsn());
		} else {
			// The final -1 argument is passed the same way in the async variant below.
			PinInputCommand command = new PinInputCommand(workingKey,
					pinKeyMode, accountInputType, panBlock, pinKeyIndex,
					communParams,isFirstCount ? PinConfirmType.ENABLE_ENTER : PinConfirmType.DISABLE_ENTER, 
							incrementKey, timeoutVal,
							null, null, null,-1);
			
			currentCommand = command;
			DeviceResponse response = executeTimed(command, syncTimeoutVal, TimeUnit.SECONDS);
			if (response == null) {
				return null;
			}
			if (response instanceof PinInputCommand.Notification) {
				logger.debug("not support notification using blocking method!");
				return null;
			}
			PinInputCommand.Result result = (PinInputCommand.Result) response;
			if (CANCEL_CODE == result.getReturnCode()) {
				logger.debug("user cancel input:return code:" + result.getReturnCode());
				return null;
			}
			return new PinInputEvent(result.getPinLength(), result.getPinBlock(), result.getKsn());
		}
	}

	@Override
	public void startStandardPinInput(WorkingKey workingKey,KeyManageType pinKeyMode,AccountInputType accountInputType, String panBlock, int pinKeyIndex, byte[] communParams,
			boolean isFirstCount, String incrementKey,long timeout, TimeUnit unit,
			DeviceEventListener<PinInputEvent> listener) {
		// Async variant. It picks the command and its event builder by key management type, then
		// starts both with one executeAsync call.
		int timeoutVal = (int) unit.toSeconds(timeout);
		int syncTimeoutVal = timeoutVal + 3;
		DeviceCommand command = null;
		// Both branches reassign these to the same values they start with.
		long syncTimeoutValTmp = syncTimeoutVal;
		TimeUnit unitTmp = TimeUnit.SECONDS;
		CommandInvoker.EventBuilder callback = null;

		if (KeyManageType.FIXED.equals(pinKeyMode)) {
			command = new FixedKeyPinInputCommand(workingKey,pinKeyMode, accountInputType, panBlock, pinKeyIndex,
					communParams, isFirstCount ? PinConfirmType.ENABLE_ENTER : PinConfirmType.DISABLE_ENTER,
					incrementKey, timeoutVal, null, null, null);
			syncTimeoutValTmp = syncTimeoutVal;
			unitTmp = TimeUnit.SECONDS;
			
			callback = new CommandInvoker.EventBuilder() {
						public PinInputEvent handleEvent(DeviceResponse event) {
							try {
							DeviceResponse pinResponse = K21PinInputImpl.this.parseResponse(event);
							if (pinResponse == null) {
								return new PinInputEvent();
							}
							if (pinResponse instanceof FixedKeyPinInputCommand.Notification) {
								FixedKeyPinInputCommand.Notification notify = (FixedKeyPinInputCommand.Notification)pinResponse;

								// Key codes 13, 10 and 15 map to ENTER, BACKSPACE and CLEAR. Any
								// other code becomes an error event holding the code in hex.
								if (notify.getKeyCode() == 13) {
									return new PinInputEvent(PinInputEvent.NotifyStep.ENTER);
								} else if (notify.getKeyCode() == 10) {
									return new PinInputEvent(PinInputEvent.NotifyStep.BACKSPACE);
								} else if (notify.getKeyCode() == 15) {
									return new K21PininutEvent(PinInputEvent.NotifyStep.CLEAR);
								} else {
									String errMsg = "unknown notification type!" + Dump.getHexDump(
											new byte[] { (byte) notify.getKeyCode() });
									
									return new PinInputEvent(
											new DeviceInvokeException(errMsg));
								}
							}else{
								FixedKeyPinInputCommand.Result result = (FixedKeyPinInputCommand.Result) pinResponse;
								// These handlers have no card-switch codes. Any non-cancel result,
								// including a swipe or IC code, is reported as PIN length, block
								// and KSN.
								if (CANCEL_CODE == result.getReturnCode()) {
									K21PinInputImpl.this.logger.debug("user cancel input:return code:" + result.getReturnCode());
									return new PinInputEvent();
								} else {
									int len = result.getPinLength();
									byte[] pinBlock = result.getPinBlock();
									byte[] ksn = result.getKsn();
									return new PinInputEvent(len, pinBlock, ksn);
								}
							}
							} catch (Exception e) {
								return new PinInputEvent(e);
							}
						}

						@Override
						public DeviceEvent build(DeviceResponse response) {
							return handleEvent(response);
						}
					};
		} else {
			command = new PinInputCommand(workingKey,
					pinKeyMode, accountInputType, panBlock, pinKeyIndex,
					communParams,isFirstCount ? PinConfirmType.ENABLE_ENTER : PinConfirmType.DISABLE_ENTER, 
							incrementKey, timeoutVal,
							null, null, null,-1);
					syncTimeoutValTmp = syncTimeoutVal;
					unitTmp = TimeUnit.SECONDS;
					callback = new CommandInvoker.EventBuilder() {
						public PinInputEvent handleEvent(DeviceResponse event) {
							try {
							DeviceResponse pinResponse = K21PinInputImpl.this.parseResponse(event);
							if (pinResponse == null) {
								return new PinInputEvent();
							}
							if (pinResponse instanceof PinInputCommand.Notification) {
								PinInputCommand.Notification notify = (PinInputCommand.Notification)pinResponse;

								if (notify.getKeyCode() == 13) {
									return new PinInputEvent(PinInputEvent.NotifyStep.ENTER);
								} else if (notify.getKeyCode() == 10) {
									return new PinInputEvent(PinInputEvent.NotifyStep.BACKSPACE);
								} else if (notify.getKeyCode() == 15) {
									return new PinInputEvent(PinInputEvent.NotifyStep.CLEAR);
								} else {
									String errMsg = "unknown notification type!" + Dump.getHexDump(
											new byte[] { (byte) notify.getKeyCode() });
									
									return new PinInputEvent(
											new DeviceInvokeException(errMsg));
								}
							}else{
								PinInputCommand.Result result = (PinInputCommand.Result) pinResponse;
								if (CANCEL_CODE == result.getReturnCode()) {
									K21PinInputImpl.this.logger.debug("user cancel input:return code:" + result.getReturnCode());
									return new PinInputEvent();
								} else {
									int len = result.getPinLength();
									byte[] pinBlock = result.getPinBlock();
									byte[] ksn = result.getKsn();
									return new PinInputEvent(len, pinBlock, ksn);
								}
							}
							} catch (Exception e) {
								return new PinInputEvent(e);
							}
						}

						@Override
						public DeviceEvent build(DeviceResponse response) {
							return handleEvent(response);
						}
					};
		}
		// The command is started first and then recorded as current.
		executeAsync(command, syncTimeoutValTmp, unitTmp, listener, callback);
		currentCommand = command;
	}

	@Override
	public void startStandardPinInput(String cardNo, WorkingKey workingKey, KeyManageType pinKeyType, AccountInputType accountInputType,
	                                  String icPinData, int keyIndex, byte[] disableKeys, byte[] serialNo, PinConfirmType confirmType, long timeout, TimeUnit timeUnit, KeySoundParams keySoundParams,
	                                  PeripheralMonitor[] monitors, DeviceEventListener<K21PininutEvent> listener) {
		int timeoutSec = (int) timeUnit.toSeconds(timeout);
		int syncTimeSec = timeoutSec + 3;
		// Account data is required unless the account type is UNUSE_ACCOUNT. The check throws code
		// -113 before any command is built.
		if(icPinData==null &&  accountInputType != AccountInputType.UNUSE_ACCOUNT){
			throw new  DeviceRTException(-113,"startstandardPininput failed:acctSymbol is null");
		}

		// FIXED uses FixedKeyPinInputCommand and SM4 uses Sm4PinInputCommand. Every other type
		// uses PinInputCommand. All three share the same event mapping, including CLEAR and the
		// card-switch codes.
		if (KeyManageType.FIXED.equals(pinKeyType)) {
			final FixedKeyPinInputCommand pinCmd = new FixedKeyPinInputCommand(workingKey, pinKeyType, accountInputType,
					icPinData, keyIndex, serialNo, confirmType, cardNo, timeoutSec, keySoundParams, monitors, disableKeys);

			executeAsync(pinCmd, syncTimeSec, TimeUnit.SECONDS, listener, new CommandInvoker.EventBuilder() {
						public K21PininutEvent handleEvent(DeviceResponse event) {
							try {
							DeviceResponse pinResponse = K21PinInputImpl.this.parseResponse(event);
								if (pinResponse == null) {
									return new K21PininutEvent();
								}
								if (pinResponse instanceof FixedKeyPinInputCommand.Notification) {
									FixedKeyPinInputCommand.Notification notify = (FixedKeyPinInputCommand.Notification) pinResponse;
									if (notify.getKeyCode() == 13) {
										return new K21PininutEvent(PinInputEvent.NotifyStep.ENTER);
									} else if (notify.getKeyCode() == 10) {
										return new K21PininutEvent(PinInputEvent.NotifyStep.BACKSPACE);
								} else if (notify.getKeyCode() == 15) {
										return new K21PininutEvent(PinInputEvent.NotifyStep.CLEAR);
								} else {
										String errMsg = "unknown notification type!" + Dump.getHexDump(new byte[]{(byte) notify.getKeyCode()});
										return new K21PininutEvent(
												new DeviceInvokeException(errMsg));
									}

								} else {
									FixedKeyPinInputCommand.Result result = (FixedKeyPinInputCommand.Result) pinResponse;
									// Logs the array objects themselves, not their hex contents.
									K21PinInputImpl.this.logger.debug("len=" + result.getPinLength() + "pinblock=" + result.getPinBlock() + "ksn=" + result.getKsn());
									if (CANCEL_CODE == result.getReturnCode()) {
										K21PinInputImpl.this.logger.debug("user cancel input:return code:" + result.getReturnCode());
										return new K21PininutEvent();
								} else if (SWIPE_CARD_CODE == result.getReturnCode()) {
										return new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
								} else if (IC_CARD_CODE == result.getReturnCode()) {
										K21PininutEvent ret = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
										((CardReaderModule) K21PinInputImpl.this.getOwner().getStandardModule(ModuleType.COMMON_CARDREADER)).selectReaders(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
									return ret;
								} else {
										int len = result.getPinLength();
										byte[] pinBlock = result.getPinBlock();
										byte[] ksn = result.getKsn();
										return new K21PininutEvent(len, pinBlock, ksn);
									}
								}
							} catch (Exception e) {
								return new K21PininutEvent(e);
							}
						}

						@Override
						public DeviceEvent build(DeviceResponse event) {
							return handleEvent(event);
						}
					});
			currentCommand = pinCmd;

		} else if (KeyManageType.SM4.equals(pinKeyType)){

			// The trailing -1 matches the non-plain PinInputCommand calls. The plain PIN method
			// passes 1 in that position.
			DeviceCommand command = new Sm4PinInputCommand(workingKey, pinKeyType, accountInputType,
					icPinData, keyIndex, serialNo, confirmType, cardNo, timeoutSec, keySoundParams, monitors, disableKeys,-1);

			executeAsync(command, syncTimeSec, TimeUnit.SECONDS, listener, new CommandInvoker.EventBuilder() {
				public K21PininutEvent handleEvent(DeviceResponse event) {
					try {
						DeviceResponse pinResponse = K21PinInputImpl.this.parseResponse(event);
						if (pinResponse == null) {
							return new K21PininutEvent();
						}
						if (pinResponse instanceof Sm4PinInputCommand.Notification) {
							Sm4PinInputCommand.Notification notify = (Sm4PinInputCommand.Notification) pinResponse;
							if (notify.getKeyCode() == 13) {
								return new K21PininutEvent(PinInputEvent.NotifyStep.ENTER);
							} else if (notify.getKeyCode() == 10) {
								return new K21PininutEvent(PinInputEvent.NotifyStep.BACKSPACE);
							} else if (notify.getKeyCode() == 15) {
								return new K21PininutEvent(PinInputEvent.NotifyStep.CLEAR);
							} else {
								String errMsg = "unknown notification type!" + Dump.getHexDump(new byte[]{(byte) notify.getKeyCode()});
								return new K21PininutEvent(
										new DeviceInvokeException(errMsg));
							}

						} else {
							Sm4PinInputCommand.Result result = (Sm4PinInputCommand.Result) pinResponse;
							if (CANCEL_CODE == result.getReturnCode()) {
								K21PinInputImpl.this.logger.debug("user cancel input:return code:" + result.getReturnCode());
								return new K21PininutEvent();
							} else if (SWIPE_CARD_CODE == result.getReturnCode()) {
								return new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
							} else if (IC_CARD_CODE == result.getReturnCode()) {
								K21PininutEvent ret = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
								((CardReaderModule) K21PinInputImpl.this.getOwner().getStandardModule(ModuleType.COMMON_CARDREADER)).selectReaders(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
								return ret;
							} else {
								int len = result.getPinLength();
								byte[] pinBlock = result.getPinBlock();
								byte[] ksn = result.getKsn();
								return new K21PininutEvent(len, pinBlock, ksn);
							}
						}
					} catch (Exception e) {
						return new K21PininutEvent(e);
					}
				}

				@Override
				public DeviceEvent build(DeviceResponse event) {
					return handleEvent(event);
				}
			});
			currentCommand = command;

		}else{
			// Default branch for key management types other than FIXED and SM4.
			PinInputCommand pinCmd = new PinInputCommand(workingKey, pinKeyType, accountInputType,
					icPinData, keyIndex, serialNo, confirmType, cardNo, timeoutSec, keySoundParams, monitors, disableKeys,-1);
			executeAsync(pinCmd, syncTimeSec, TimeUnit.SECONDS, listener,
					new CommandInvoker.EventBuilder() {

						public K21PininutEvent handleEvent(DeviceResponse event) {
							try {
							DeviceResponse pinResponse = K21PinInputImpl.this.parseResponse(event);
								if (pinResponse == null) {
									return new K21PininutEvent();
								}
								if (pinResponse instanceof PinInputCommand.Notification) {
									PinInputCommand.Notification notify = (PinInputCommand.Notification) pinResponse;
									if (notify.getKeyCode() == 13) {
										return new K21PininutEvent(PinInputEvent.NotifyStep.ENTER);
								} else if (notify.getKeyCode()  == 10) {
										return new K21PininutEvent(PinInputEvent.NotifyStep.BACKSPACE);
								} else if (notify.getKeyCode() == 15) {
										return new K21PininutEvent(PinInputEvent.NotifyStep.CLEAR);
								} else {
										String errMsg = "unknown notification type!" + Dump.getHexDump(new byte[]{(byte) notify.getKeyCode()});
										return new K21PininutEvent(
												new DeviceInvokeException(errMsg));
									}
								} else {
									PinInputCommand.Result result = (PinInputCommand.Result) pinResponse;
									if (CANCEL_CODE == result.getReturnCode()) {
										K21PinInputImpl.this.logger.debug("user cancel input:return code:" + result.getReturnCode());
								return new K21PininutEvent();
								} else if (SWIPE_CARD_CODE == result.getReturnCode()) {
										return new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
								} else if (IC_CARD_CODE == result.getReturnCode()) {
										K21PininutEvent ret = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
										((CardReaderModule) K21PinInputImpl.this.getOwner().getStandardModule(ModuleType.COMMON_CARDREADER)).selectReaders(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
										return ret;
								} else {
										int len = result.getPinLength();
										byte[] pinBlock = result.getPinBlock();
										byte[] ksn = result.getKsn();
										return new K21PininutEvent(len, pinBlock, ksn);
									}
								}
						} catch (Exception e) {
							return new K21PininutEvent(e);
						}
						}

						@Override
						public DeviceEvent build(DeviceResponse event) {
							return handleEvent(event);
						}
					});
			currentCommand = pinCmd;
		}

	}

	/**
	 * Starts plain PIN entry: always PinInputCommand with MKSK, no account and no account data.
	 * The event mapping matches the offline handler except that a missing PIN block stays null.
	 */
	@Override
	public void startStandardPlainPinInput(String cardNo, WorkingKey workingKey, int keyIndex, byte[] disableKeys, byte[] serialNo, PinConfirmType confirmType, long timeout, TimeUnit timeUnit, KeySoundParams keySoundParams, PeripheralMonitor[] monitors, DeviceEventListener<K21PininutEvent> listener) {
		// 将等待时间转化为秒，命令的超时时间单位为秒
		int timeoutSec = (int) timeUnit.toSeconds(timeout);
		// 构建明文PIN输入命令对象
		final PinInputCommand pinCmd = new PinInputCommand(workingKey, KeyManageType.MKSK,
				AccountInputType.UNUSE_ACCOUNT, null,
				keyIndex, serialNo, confirmType, cardNo, timeoutSec,
				keySoundParams, monitors, disableKeys,1);

		// 设置命令的超时时间同时指定响应超时监听器执行
		executeAsync(pinCmd, timeoutSec + 3, TimeUnit.SECONDS, listener, new CommandInvoker.EventBuilder() {

			// Runs for each device response until the command finishes or the host wait of timeout
			// plus 3 seconds runs out.
			public K21PininutEvent handleEvent(DeviceResponse event) {
				try {
					// 获取对命令的响应
				DeviceResponse pinResponse = K21PinInputImpl.this.parseResponse(event);
					if (pinResponse == null) {
						return new K21PininutEvent();
					}
					// 通过判断响应对象的类型判断按键事件。
					if (pinResponse instanceof PinInputCommand.Notification) {
						// 按键事件，判断按键类型按键键值以持续跟进密码输入动态。
						PinInputCommand.Notification notify = (PinInputCommand.Notification) pinResponse;
						// Only ENTER and BACKSPACE are mapped here, so key code 15 produces an
						// error event.
						if (notify.getKeyCode() == 13) {
							// 回车键
							return new K21PininutEvent(PinInputEvent.NotifyStep.ENTER);
						} else if (notify.getKeyCode() == 10) {
							// 退格键
							return new K21PininutEvent(PinInputEvent.NotifyStep.BACKSPACE);
						} else {
							// 未知按键键值。
							String errMsg = "unknown notification type!" + Dump.getHexDump(new byte[]{(byte) notify.getKeyCode()});
							return new K21PininutEvent(
									new DeviceInvokeException(errMsg));
						}
					} else {
						// 按键结束
						PinInputCommand.Result result = (PinInputCommand.Result) pinResponse;
						if (CANCEL_CODE == result.getReturnCode()) {
							// 用户取消了输入
							K21PinInputImpl.this.logger.debug("user cancel input:return code:" + result.getReturnCode());
							return new K21PininutEvent();
						} else if (SWIPE_CARD_CODE == result.getReturnCode()) {
							// 转磁道
							return new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
						} else if (IC_CARD_CODE == result.getReturnCode()) {
							// 转IC卡
							K21PininutEvent ret = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
							((CardReaderModule) K21PinInputImpl.this.getOwner().getStandardModule(ModuleType.COMMON_CARDREADER)).selectReaders(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
							return ret;
						} else {
							// 输入完成
							int len = result.getPinLength();
							byte[] pinBlock = result.getPinBlock();
							byte[] ksn = result.getKsn();
							// 返回输入结果。
							return new K21PininutEvent(len, pinBlock, ksn);
						}
					}
				} catch (Exception e) {
					// Parse and cast failures reach the listener as an error event, not as an
					// exception.
					return new K21PininutEvent(e);
				}
			}

			@Override
			public DeviceEvent build(DeviceResponse event) {
				return handleEvent(event);
			}
		});
		// Recorded after the async start, the same way as in the other PIN entry methods.
		currentCommand = pinCmd;
	}
		
}
