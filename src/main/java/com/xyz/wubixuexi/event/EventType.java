package com.xyz.wubixuexi.event;

//事件种类
public enum EventType {

	DriverAccept, // 司机接单
	DriverInfo, // 司机接单后收到信息
	DriverIgnore, // 司机忽略本次订单
	DriverSure, // 乘客确认司机接单
	drivermodifyDestAddress,//司机等待时，乘客修改目的地
	PassengerOrderCancel, // 乘客取消本次订单
	DriverOrderCancel, // 司机取消本次订单
	startFrom, //乘客开始乘车
	Driverlocation,// 司机地理位置的变化，
	DriverArrive,// 司机到达订单绑定的乘客位置

	PassengerAboard,// 乘客上车
	WaitPay,// 等待乘客支付费用
	succeedPay,// 乘客支付成功
	initMainActivity,//重置主界面
	autoCancelRequest,//系统自动取消订单
	getUnCompledOrderEvent,
	VERSION_UPDATE_MESSAGE,

	REGISTER,
	LOGIN,
	LOGINOUT,
	TOKENLOSE,
	OTHER_PHONE,
	ACCOUNT_EXCEPTION,
	ACCOUNT_CHANGE,
	FOREST_TASK_FINISH,
	USE_ZZ_CARD,//100%复活卡
	BUY_ZZ_CARD,//100%增值卡
	
	
}
