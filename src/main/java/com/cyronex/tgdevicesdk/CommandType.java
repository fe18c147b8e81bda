/*
 * Maps the command byte codes exchanged with the device to named constants. Each constant stores
 * its code, and valueOf(byte) turns a received byte back into a constant. The codes run from 0 to
 * 169, so each fits one unsigned byte, but they are not declared in numeric order.
 */
package com.cyronex.tgdevicesdk;

public enum CommandType {
	CommandNone(0),
	Reset(1),
	HartJump(2),
	MonitorDataSUPER(20),
	AllData(22),
	IMUData(26),
	MCUData(24),

	UserData(28),
	SetUserData(29),
	ResetUserData(30),

	CalibrateGyroscope(40),
	CalibrateAccelerator(41),
	CaliGyroAndAcc(42),

	Test(50),

	//升级APP
	UpdateSyncWait(52),
	UpdateStart(53),
	UpdateApp(54),
	VerifyUpdateInfo(55),
	VerifyApp(56),

	SetMOTO(80),
	CaliYAW(82),
	SetOperMode(84),

	/**
	 * Declaration order sets ordinal() only; each wire code comes solely from the constructor
	 * argument, so these out-of-order entries keep their codes.
	 */
	ReturnCommand1(51),
	ReturnReset(10),

	/**
	 * Codes 90 to 109 cover manual control and the editing of record and repeat points; 106 to 109
	 * are declared next to 93 to 96 rather than in numeric order.
	 */
	SendUpDownLeftRight(90),	//1、上下左右键
	ClearRudder(91),			//1、置零
	FineAdjustRoll(92),			//1、三轴微调
	AddRecordPoint(93),
	DelRecordPoint(94),
	ModifyRecordPoint(95),
	ClearRecordData(96),
	AddRepeatPoint(106),
	DelRepeatPoint(107),
	ModifyRepeatPoint(108),
	ClearRepeatPointsData(109),

	StartDelayShoot(97),		//1、延时拍摄
	FinishDelayShoot(98),

	StartPanoramaShoot(100),	//1、全景拍摄
	FinishPanoramaShoot(101),
	StartWideAngleShoot(102),	//1、广角拍摄
	FinishWideAngleShoot(103),
	StartRepeatShoot(104),		//1、重复拍摄
	FinishRepeatShoot(105),

	StartTakePhoto(110),       	//1、拍照
	StartTakeVideo(111),        //1、录像
	
	GetVersion(130),		  	//1、获取版本
	StartSelfPhoto(131),		//1、自拍
	
	GetCamInfo(150),
	SetCamISO(151),
	SetCamShutterSpeed(152),
	SetCamApertureSize(153),
	SetCamExposureCompensation(154),
	SetCamMeteringMethod(155),
	SetCamWhiteBalance(156),
	SetCamFocusMode(157),
	SetCamElectronicFollowUpValue(158),
	SetCamMechanicalFollowUpValue(159),
	SetCamFocus(160),
	
	ChangeCamISOGear(161),
	ChangeCamShutterSpeedGear(162),
	ChangeCamApertureGear(163),
	ChangeCamExposureGear(164),
	ChangeCamMeteringGear(165),
	ChangeCamWhiteBalanceGear(166),
	ChangeFocusMode(167),
	
	GetEleFollowerInfo(168),
	SetEleFollowerInfo(169),
	;
	
	/**
	 * This is the wire code, and getValue() returns it for senders because ordinal() differs from
	 * it.
	 */
	private final int value;
	
	CommandType(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}

	/**
	 * Adds a byte lookup beside the built-in valueOf(String). Every declared constant has a case,
	 * so any new constant needs a new case here too, or it decodes to null.
	 */
	public static CommandType valueOf(byte b) {
		// Masking with 0xFF undoes sign extension so bytes above 127 match: byte -126 (0x82)
		// becomes 130 and yields GetVersion, whereas without the mask it would stay -126 and miss.
		short intValue = (short) (0x0FF & b);
		switch (intValue) {
			case 0:
				return CommandNone;
			case 1:
				return Reset;
			case 2:
				return HartJump;
			case 80:
				return SetMOTO;
			case 82:
				return CaliYAW;
			case 84:
				return SetOperMode;
			case 22:
				return AllData;
			case 20:
				return MonitorDataSUPER;
			case 24:
				return MCUData;
			case 30:
				return ResetUserData;
			case 28:
				return UserData;
			case 29:
				return SetUserData;
			case 51:
				return ReturnCommand1;
			case 10:
				return ReturnReset;
			case 26:
				return IMUData;
			case 40:
				return CalibrateGyroscope;
			case 90:
				return SendUpDownLeftRight;
			case 91:
				return ClearRudder;
			case 92:
				return FineAdjustRoll;
			case 93:
				return AddRecordPoint;
			case 94:
				return DelRecordPoint;
			case 95:
				return ModifyRecordPoint;
			case 96:
				return ClearRecordData;
			case 97:
				return StartDelayShoot;
			case 98:
				return FinishDelayShoot;
			case 100:
				return StartPanoramaShoot;
			case 101:
				return FinishPanoramaShoot;
			case 102:
				return StartWideAngleShoot;
			case 103:
				return FinishWideAngleShoot;
			case 104:
				return StartRepeatShoot;
			case 105:
				return FinishRepeatShoot;
			case 106:
				return AddRepeatPoint;
			case 107:
				return DelRepeatPoint;
			case 108:
				return ModifyRepeatPoint;
			case 109:
				return ClearRepeatPointsData;
			case 110:
				return StartTakePhoto;
			case 111:
				return StartTakeVideo;
			case 130:
				return GetVersion;
			case 131:
				return StartSelfPhoto;
			case 41:
				return CalibrateAccelerator;
			case 42:
				return CaliGyroAndAcc;
			case 50:
				return Test;
			case 52:
				return UpdateSyncWait;
			case 53:
				return UpdateStart;
			case 54:
				return UpdateApp;
			case 55:
				return VerifyUpdateInfo;
			case 56:
				return VerifyApp;
			case 150:
				return GetCamInfo;
			case 151:
				return SetCamISO;
			case 152:
				return SetCamShutterSpeed;
			case 153:
				return SetCamApertureSize;
			case 154:
				return SetCamExposureCompensation;
			case 155:
				return SetCamMeteringMethod;
			case 156:
				return SetCamWhiteBalance;
			case 157:
				return SetCamFocusMode;
			case 158:
				return SetCamElectronicFollowUpValue;
			case 159:
				return SetCamMechanicalFollowUpValue;
			case 160:
				return SetCamFocus;
			case 161:
				return ChangeCamISOGear;
			case 162:
				return ChangeCamShutterSpeedGear;
			case 163:
				return ChangeCamApertureGear;
			case 164:
				return ChangeCamExposureGear;
			case 165:
				return ChangeCamMeteringGear;
			case 166:
				return ChangeCamWhiteBalanceGear;
			case 167:
				return ChangeFocusMode;
			case 168:
				return GetEleFollowerInfo;
			case 169:
				return SetEleFollowerInfo;
		}
		// Any code with no case, such as 3 or 200, returns null, so callers must check the result
		// before using it.
		return null;
	}
}
