/*
 * Base for request services: getDataFromServer pairs a request with a BaseHandler and runs a
 * BaseTask on the shared thread pool. The task does the request off the calling thread and reports
 * through Message.what: 0 no network, 1 success, 2 request or connection error, 3 any other
 * failure, 4 a 1003 error that reached the repeat limit. BaseHandler turns each code into the
 * matching IDataCallback call.
 */
package com.cydetia.view.main.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.mobile.android.framework.update.UpdateUtil;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.view.common.ThreadPoolManager;
import com.cydetia.view.common.net.NetUtil;
import com.cydetia.view.common.net.RequestGetFactory;
import com.cydetia.view.common.net.RequestPostFactory;
import com.cydetia.view.common.net.RequestProvider;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.exception.RequestErrorException;
import com.cydetia.view.other.model.RequestVo;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.conn.HttpHostConnectException;

/**
 * 
 * 控制工程类及派发任务类
 * 线程池供异步调用
 * 注意：此类为抽象类，不可被直接实例化
 * 
 */
public abstract class BaseService {

	protected ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
	/**
	 * Static, so it is shared by every service and worker thread (hence atomic). It counts
	 * consecutive 1003 errors and is zeroed by any successful request.
	 */
	static final AtomicInteger errorCount = new AtomicInteger();
	/**
	 * 做异步请求操作
	 * 
	 * @param context
	 * @param reqVo
	 * @param dataCallback
	 */
	protected void getDataFromServer(Context context, RequestVo reqVo,
			IDataCallback dataCallback) {
		// new Handler() binds to the calling thread's Looper, so that thread needs one, and
		// callbacks run on it.
		BaseHandler handler = new BaseHandler(context , dataCallback);
		BaseTask taskThread = new BaseTask(context ,reqVo, handler);
		threadPoolManager.addTask(taskThread);
	}

	/**
	 * 
	 * 异步任务工作线程
	 * 
	 */
	class BaseTask implements Runnable{
		private Context context;
		private RequestVo reqVo;
		private Handler handler;

		public BaseTask(Context context, RequestVo reqVo, Handler handler){
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;
		}

		@Override
		public void run() {
			Object obj = null;
			Message msg= new Message();
			if(NetUtil.hasNetwork(context)){
				try {
					RequestProvider rp;
					if(reqVo.isPost){
						rp = new RequestPostFactory();
					}else{
						rp = new RequestGetFactory();
					}
					// obj stays null if the request throws.
					obj = rp.produce().request(reqVo);
					errorCount.set(0);
				} catch (Exception e) {
					if(e instanceof HttpHostConnectException){
						MError errorVo = new MError();
						errorVo.setErrorCode(ErrorCode.e3006.code());
						errorVo.setErrorMessage(ErrorCode.e3006.desc());
						msg.what=2;
						msg.obj = errorVo;
						handler.sendMessage(msg);
					}else if(e instanceof RequestErrorException){
						RequestErrorException ree=(RequestErrorException)e;
						MError errorVo = ree.getErrorVo();
						if(errorVo!=null){
							// Whatever message the server sent is replaced before it reaches the
							// callback.
							errorVo.setErrorMessage("网络异常,请稍候再试");
							if(errorVo.getErrorCode()!=null
									&&1003==errorVo.getErrorCode()){
								// The first and second consecutive 1003 errors fall through to
								// code 2; the third, and every later one until a success resets
								// the count, sends the broadcast and code 4 instead.
								if(errorCount.incrementAndGet()>=3){
									// 连续授权失败时广播授权失效
									Intent authErrorIntent = new Intent();
									authErrorIntent.setAction(Constants.BROADCAST_TYPE_AUTHORIZED);
									authErrorIntent.putExtra("type", Constants.AUTHORIZED_INVALID);
									// Sent through the context stored in the request, not the
									// task's own context.
									reqVo.context.sendBroadcast(authErrorIntent);
									msg.what=4;
									msg.obj = errorVo;
									handler.sendMessage(msg);									
									return ;
								}
							}
						}
						// errorVo may be null here, and is passed on as such.
						msg.what=2;
						msg.obj = errorVo;
						handler.sendMessage(msg);
					}else{
						msg.what=3;
						// obj is always null here, since the request threw.
						msg.obj = obj;
						handler.sendMessage(msg);
					}
					e.printStackTrace();
					return ;
				}
				// Reached only when the request returned without throwing.
				msg.what=1;
				msg.obj = obj;
				handler.sendMessage(msg);
			}else{
				msg.what=0;
				msg.obj = obj;
				handler.sendMessage(msg);
			}

		}

	}


	/**
	 * 
	 * 异步监听回调，根据返回结果调用相应的回调方法
	 * 
	 */
	static class BaseHandler extends Handler{

		private Context context;
		private IDataCallback callBack;

		public BaseHandler(Context context , IDataCallback callBack){
			this.context = context;
			this.callBack = callBack;
		}

		@Override
		public void handleMessage(Message msg) {
			// Every branch passes true except code 4, which passes false.
			switch(msg.what){
			case 0:
				callBack.onNoNetwork("网络中断,请检查你的网络" , true);
				break;
			case 1:
				callBack.onSuccess(msg.obj , true);
				break;
			case 2:
				// While checkIsUpdate is true, the server's error object is replaced by a fixed
				// e3006 error.
				if(UpdateUtil.checkIsUpdate(context)){
					MError errorVo = new MError();
					errorVo.setErrorCode(ErrorCode.e3006.code());
					errorVo.setErrorMessage(ErrorCode.e3006.content());
					callBack.onRequestError(errorVo , true);
				}else{
					callBack.onRequestError(msg.obj , true);
				}
				break;
			case 3:
				if(UpdateUtil.checkIsUpdate(context)){
					callBack.onLocaleError(ErrorCode.e3006.content() , true);
				}else{
					callBack.onLocaleError("网络异常，请稍候再试" , true);
				}
				break;
			case 4:
				callBack.onRequestError(msg.obj , false);
				break;
			}
		}

	}




}
