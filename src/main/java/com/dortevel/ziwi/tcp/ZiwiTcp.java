/*
 * Runs a connect, send and acknowledge exchange over ZiwiHardware frames. It sends GBK text split
 * into numbered packets and rebuilds text that arrives the same way. A reader thread polls
 * ZiwiHardware.receiveData, filters the frames and passes them to parsePacket, which turns control
 * frames into messages for a Handler on its own HandlerThread; timer tasks post timeout messages
 * to the same Handler. Handler dispatch and parsePacket both lock on the instance, so the reader
 * and handler threads never change the counters, packet lists or timer at the same time. A send
 * goes from sendData or submitObject to connect, then on a confirm frame to sendDataTrue,
 * sendCommand or submit, then to a receive timer that waits for an acknowledgement or triggers
 * resends.
 */
package com.dortevel.ziwi.tcp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dortevel.ziwi.config.Config;
import com.dortevel.ziwi.config.Const;
import com.dortevel.ziwi.config.MsgType;
import com.dortevel.ziwi.config.PkgType;
import com.dortevel.ziwi.util.CRC16Util;
import com.dortevel.ziwi.util.DataUtils;
import com.dortevel.ziwi.util.LogUtils;
import com.dortevel.ziwi.util.Packet;
import com.dortevel.ziwi.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ZiwiTcp {
	private final boolean LOG = false;
	private static final String TAG = "ZiwiTcp";
	
	private ZiwiHandler mZiwiHandler;
	private HandlerThread mZiwiHandlerThread;
	/**
	 * Compared against mConRepeated after each connect timeout: with 9, timeouts one to eight
	 * reconnect and the ninth gives up, so nine connect frames go out in all.
	 */
	private short maxConRepeat = 9;		// 握手最大重复数
	private short mConRepeated = 0;		// 已经握手数
	/**
	 * Size limit for mPacketNumberList: once the list reaches it, the oldest number is removed;
	 * constructors only replace this default when asked for a capacity above 20.
	 */
	private int mCapacity = DataUtils.calcCapacity(50);
	/**
	 * Sequence numbers already received in the current transfer, used to drop duplicate frames
	 * and, in repeatSendLostPacket, to find the numbers still missing.
	 */
	private List<Integer> mPacketNumberList = null;
	private byte mSrcAddr = -1;
	private byte mDstAddr = -1;
	/**
	 * Incremented before each connect frame and repeated unchanged in the disconnect frame; as a
	 * byte it wraps from 127 to -128.
	 */
	private byte mSynByte = 0x00;
	private byte mSrcCheckCodeLen = 0x00;		//本机Data 校验码长度
	/**
	 * Stays -1 until a received first packet sets it; checkValide rejects a transfer still at -1,
	 * and 0 means the payload carries no check code.
	 */
	private byte mDstCheckCodeLen = -1;			//对方校验码长度
	/**
	 * Shared by both directions: each send overwrites it with its own length, and each received
	 * first packet overwrites it with the peer's total.
	 */
	private int mPacketTotalLen = 0;			//带校验码的总长度	4字节
	/**
	 * Written into every outgoing frame and required at offset 4 of incoming frames; detroyTrue
	 * sets it back to 0x91.
	 */
	private byte mMsgId = (byte)0x91;
	private String mSendInfo = null;
	private boolean isReNew = false;
	private boolean isConnectSuccessful = false;
	/**
	 * When true, destroySelf also runs detroyTrue; setDesroyHandle changes it.
	 */
	private boolean isDestroy = true;
	private int mRepeatLimit = 3;
	/**
	 * Counts sends of the current data against mRepeatLimit; with the default limit of 3, the data
	 * is resent at most twice before the handler gives up.
	 */
	private int mCurRepeatCount = 1;	// 初次为1
	/**
	 * The list index equals the packet sequence number, and sendPacketSeek relies on that when the
	 * peer asks for numbers again.
	 */
	private List<byte[]> mSendDataBuffer = new ArrayList<byte[]>();	// 存放已经发送过的数据包
	/**
	 * Chooses what follows a connect confirm: -1 sends mSendInfo as data packets, -2 sends it as
	 * one command frame, and any other value sends a submit frame carrying this number.
	 */
	private int mObjNo = -1;
	private float mReceiveOverTime = 3.0f;	// 单位 秒
	/**
	 * Base connect timeout in seconds; startConnectTimer adds a random share of up to 0.9 s and
	 * truncates the result to whole seconds.
	 */
	private float mConnectOverTime = 1.3f;
	private Timer mTimer = null;
	private TimerTask mConnectTimerTask, mReceiveTimerTask;
	/**
	 * Multiplier applied to every timer delay and inter-frame sleep, held within [0.8, 2.0] by
	 * setUseExpand.
	 */
	private float useExpand = 1.0f;
	/**
	 * Byte count, check code included, from which an outgoing payload is compressed;
	 * setCompressNum only accepts values of 200 or more.
	 */
	private int numNeedCompress = 50;
	/**
	 * Set by the first incoming data frame whose type byte has its high bit set, and kept until
	 * destroySelf, so the whole reassembled buffer is decompressed.
	 */
	private boolean isNeedDecompress = false;
	private String sTest = null;
	private Random random = new Random();
	
	/**
	 * Total packet count announced by the peer; 0 means no data frame of the current transfer has
	 * arrived yet.
	 */
	private short mPacketCount = 0;
	private short mReceivedPacketCount = 0;
	/**
	 * Received payloads wait here until sort2acc moves them into mBufferReceived.
	 */
	private List<Packet> mReceivedPacketList = new ArrayList<Packet>();
	private ReadThread mReadThread;
	/**
	 * Reassembly buffer sized for the announced count: 96 bytes for the first packet plus 101 for
	 * each further one.
	 */
	private ByteBuffer mBufferReceived = null;
	private I433Result mResult;
	private int mTstIndex = -1;
	
	private FileOutputStream mOut;
	private File mFile;
	
	/**
	 * Each constructor starts its own reader thread and HandlerThread; stopReadThread and
	 * stopHandlerThread end them, while destroySelf and destroyFinal leave both running.
	 */
	public ZiwiTcp(byte sourceId, byte targetId, int capacity, byte msgId, int receiveOverTime) {
		this.mSrcAddr = sourceId;
		this.mDstAddr = targetId;
		if (capacity > 20) {
			mCapacity = DataUtils.calcCapacity(capacity);
		}
		mPacketNumberList = new ArrayList<Integer>();
		// A message id of 0 is replaced by 0x01.
		mMsgId = (msgId == 0) ? (byte)0x01 : msgId;
		// This constructor leaves mResult null, so every mResult callback in the handler is
		// skipped for instances built through it.
		this.mReceiveOverTime = receiveOverTime;
		startReadThread();
		startHandlerThread();
	}
	
	public ZiwiTcp(byte sourceId, byte targetId, int capacity, byte msgId, I433Result result) {
		this.mSrcAddr = sourceId;
		this.mDstAddr = targetId;
		if (capacity > 20) {
			mCapacity = DataUtils.calcCapacity(capacity);
		}
		mPacketNumberList = new ArrayList<Integer>();
		mMsgId = (msgId == 0) ? (byte)0x01 : msgId;
		this.mResult = result;
		startReadThread();
		startHandlerThread();
		LogUtils.v("startCount started.");
	}
	
	/**
	 * getLooper waits until the new thread's looper exists, so the handler is bound to a running
	 * looper before the constructor returns.
	 */
	public void startHandlerThread() {
		mZiwiHandlerThread = new HandlerThread("ZIWI-Thread");
		mZiwiHandlerThread.start();
		mZiwiHandler = new ZiwiHandler(mZiwiHandlerThread.getLooper());
	}
	
	public void stopHandlerThread() {
		mZiwiHandlerThread.quit();
	}
	
	/**
	 * Builds a new Timer and new tasks on every start, because a TimerTask that has been scheduled
	 * or cancelled cannot be scheduled again. The tasks only post messages, so the timeout
	 * handling runs on the handler thread under its lock.
	 */
	private void initTimer() {
		mTimer = new Timer();
		mConnectTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (mZiwiHandler != null) {
					mZiwiHandler.sendMessage(mZiwiHandler.obtainMessage(MsgType.CONN_TIMEOUT));
				}
			}
		};
		
		mReceiveTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (mZiwiHandler != null) {
					mZiwiHandler.sendMessage(mZiwiHandler.obtainMessage(MsgType.DATA_REC_TIMEOUT));
				}
			}
		};
	}

	/**
	 * 
	 * @param srcAddr   源地址（平板）
	 * @param dstAddr	目的地址（微信）
	 */
	public ZiwiTcp(byte srcAddr, byte dstAddr) {
		// Delegates with capacity 50, message id 0xff and a five-second receive timeout.
		this(srcAddr, dstAddr, 50, (byte)0xff, 5);
	}
	
	public ZiwiTcp(byte srcAddr, byte dstAddr, byte msgType) {
		this(srcAddr, dstAddr, 50, msgType, 5);
	}
	
	/**
	 * After this, an armed timeout can no longer post its message, but a message it already posted
	 * is still handled.
	 */
	private synchronized void cancelTimer() {
		if (mConnectTimerTask != null) {
			mConnectTimerTask.cancel();
			mConnectTimerTask = null;
		}
		if (mReceiveTimerTask != null) {
			mReceiveTimerTask.cancel();
			mReceiveTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}
	
	private synchronized void startConnectTimer(int delay) {
		cancelTimer();
		initTimer();
		if (delay == -1) {
			// Example with useExpand 1 and mConnectOverTime 1.3: a random draw of 0 to 6 gives 1.3
			// to 1.9, truncated to 1 and so 1000 ms; a draw of 7 to 9 gives 2.0 to 2.2 and so 2000
			// ms.
			delay = (int)(useExpand * (mConnectOverTime * 10 + random.nextInt(10)) / 10) * 1000;
		}
		mTimer.schedule(mConnectTimerTask, delay);
		LogUtils.v("startConnectTimer started.===" + delay);
	}

	private synchronized void startReceiveTimer(int delay) {
		cancelTimer();
		initTimer();
		if (delay == -1) {
			// The product is truncated to whole seconds before scaling: 3.0 s times useExpand 1.5
			// gives 4.5, which becomes 4000 ms.
			delay = (int) (mReceiveOverTime * useExpand) * 1000;
		}
		mTimer.schedule(mReceiveTimerTask, delay);
		LogUtils.v("startRecDataTimer started.===" + delay);
	}
	
	/**
	 * 接收数据时超时时间
	 * @param overTime 超时时间单位秒
	 */
	public void setOverTime(float overTime) {
		if (overTime > 0) {
			this.mReceiveOverTime = overTime;
		}
	}
	
	/**
	 * Called on the handler thread while it holds the instance lock, so the reader thread waits at
	 * parsePacket until all frames and sleeps here finish. It encodes mSendInfo, appends the check
	 * code, may compress, then sends either one first frame or a first frame followed by numbered
	 * data frames.
	 */
	private void sendDataTrue() {
		Log.e(TAG, "sendDataTrue()");
		byte[] data;
		ByteBuffer bufferData = null;
		boolean isCompress = false;
		
		try {
            data = mSendInfo.getBytes("GBK");
            // The check code is the CRC16 string of the GBK data, encoded as GBK and appended
            // after the data; its byte count goes into the first frame so the receiver can split
            // it off.
            String sCheckCode = CRC16Util.getCRC16(data);
            byte[] temp = sCheckCode.getBytes("GBK");
            mSrcCheckCodeLen = (byte)temp.length;
            LogUtils.i("checkCode===" + sCheckCode);
            mPacketTotalLen = data.length + mSrcCheckCodeLen;
    		if (mPacketTotalLen < 1) {
				if (mZiwiHandler != null) {
					Message msg = mZiwiHandler.obtainMessage(MsgType.DATA_ERR);
					msg.arg1 = 0x01;
					msg.obj = "data length < 1";
					mZiwiHandler.sendMessage(msg);
				}
				return;
			}
    		bufferData = ByteBuffer.allocate(mPacketTotalLen);
    		bufferData.put(data, 0, data.length);
    		bufferData.put(temp, 0, mSrcCheckCodeLen);
    		// Compression covers the data and check code together; mPacketTotalLen then holds the
    		// compressed length, and if compress returns null the plain bytes are sent.
    		if (mPacketTotalLen >= numNeedCompress) {
				byte[] zipData = ZipUtils.compress(bufferData.array());
				if (zipData != null) {
					bufferData.clear();
					mPacketTotalLen = zipData.length;
					bufferData = ByteBuffer.allocate(mPacketTotalLen);
					bufferData.put(zipData, 0, mPacketTotalLen);
					isCompress = true;
				}
			}
        } catch (Exception e) {
        	LogUtils.d(e);
    		if (mZiwiHandler != null) {
				Message msg = mZiwiHandler.obtainMessage(MsgType.DATA_ERR);
				msg.arg1 = 0x02;
				msg.obj = "data encoding is unsupported GBK encoding.";
				mZiwiHandler.sendMessage(msg);
			}
    		return;
        }
		
		int numPkgAll = DataUtils.calcPackages(mPacketTotalLen);
		LogUtils.i("pkgTotalLen===" + mPacketTotalLen + "; isCompress===" + isCompress);
		if (numPkgAll > 1) {
			// In the multi-packet case the first frame always carries exactly 96 bytes, which
			// matches the receiver's limit of 96 + 101 × (count − 1) total bytes.
			byte[] sData = new byte[96];
			bufferData.position(0);
			bufferData.get(sData, 0, sData.length);
			this.sendFirstPacket(mPacketTotalLen, (short) numPkgAll, (byte) sData.length, mSrcCheckCodeLen, sData, isCompress);
			try {
				Thread.sleep((int)(Const.SEND_DIV_PKG_TIME * useExpand));
			} catch (InterruptedException e) {
				LogUtils.w(e);
			}
			Log.e(TAG, "send other pkg!");
			for (int i = 1; i < numPkgAll; i++) {
				byte lenNow = 101;
				// Example with 250 bytes, assuming calcPackages gives 3: packet 1 takes offsets 96
				// to 196, and packet 2, being last, starts at 197 with length 250 − 197 = 53.
				int start = 96 + (i - 1) * lenNow;
				if (i + 1 >= numPkgAll) {
					lenNow = (byte) (mPacketTotalLen - start);
				}
				ByteBuffer buffer = null;
				// In signed device mode every frame starts with 0xfc and is one byte longer.
				if (Config.isDeviceTypeSigned) {
					// The nine header bytes are the two addresses, the message id, the type (0x80
					// when compressed), a two-byte total count, a two-byte index and one length
					// byte.
					buffer = ByteBuffer.allocate(9 + 1 + lenNow);
					buffer.put((byte) 0xfc);
				} else {
					buffer = ByteBuffer.allocate(9 + lenNow);
				}
				buffer.put(mDstAddr);
				buffer.put(mSrcAddr);
				buffer.put(mMsgId);
				if (isCompress) {
					buffer.put((byte)0x80);
				} else {
					buffer.put(PkgType.DATA);
				}
				buffer.putShort((short) numPkgAll);
				buffer.putShort((short) i);
				buffer.put(lenNow);
				byte[] sBytes = new byte[lenNow];
				bufferData.position(start);
				bufferData.get(sBytes, 0, lenNow);
				buffer.put(sBytes, 0, lenNow);
				try {
					Thread.sleep((int)(Const.SEND_DIV_PKG_TIME * useExpand));
				} catch (InterruptedException e) {
					LogUtils.w(e);
				}
				byte[] bArray = buffer.array();
				// Stored at index i so sendPacketSeek can resend it by sequence number; this
				// relies on the list being empty before sendFirstPacket put entry 0.
				mSendDataBuffer.add(i, bArray);
				// A packet whose index equals mTstIndex is stored for resending but not
				// transmitted.
				if (mTstIndex != i) {
					ZiwiHardware.send(bArray);
					writeLog(bArray, "s:");
					buffer.clear();
				}
			}
			LogUtils.i(" send data end.");
		} else {
			byte[] sDatas = new byte[mPacketTotalLen];
			bufferData.position(0);
			bufferData.get(sDatas, 0, sDatas.length);
			sendFirstPacket(mPacketTotalLen, (short) numPkgAll,
					(byte) mPacketTotalLen, mSrcCheckCodeLen, sDatas, isCompress);
		}
		// The receive timer now waits for the peer's DATA_ACK; if it expires, DATA_REC_TIMEOUT
		// starts the resend logic.
		startReceiveTimer(-1);
	}
	
	/**
	 * 发送数据，调用异步方法
	 */
	public void sendData(String data) throws NullPointerException{
		Log.e(TAG, "sendData()");
    	// Null or empty text is reported through DATA_ERR with arg1 0x01 and never starts a
    	// connect.
    	if (data == null || "".equals(data)) {
			if (mZiwiHandler != null) {
				Message msg = mZiwiHandler.obtainMessage(MsgType.DATA_ERR);
				msg.arg1 = 0x01;
				msg.obj = "data is empty.";
				mZiwiHandler.sendMessage(msg);
			}
    		return;
    	}
    	// Only stores the text and posts CONN; the frames are built on the handler thread once the
    	// connect confirm arrives.
    	mSendInfo = data;
    	mZiwiHandler.sendMessage(mZiwiHandler.obtainMessage(MsgType.CONN));

	}

	/**
	 * Builds a 14-byte header: addresses, message id, type (0x81 when compressed), check code
	 * length, four-byte total, two-byte count, index 0 and one length byte, followed by dataLen
	 * payload bytes.
	 */
	private void sendFirstPacket(int pkgTotalLen, short numPkgAll,
			byte dataLen, byte cCodeLen, byte[] data, boolean isCompress) {
		Log.e(TAG, "sendFirstPacket()");
		ByteBuffer buffer = null;
		if (Config.isDeviceTypeSigned) {
			buffer = ByteBuffer.allocate(14 + 1 + dataLen);
			buffer.put((byte) 0xfc);
		} else {
			buffer = ByteBuffer.allocate(14 + dataLen);
		}
		buffer.put(mDstAddr);
		buffer.put(mSrcAddr);
		buffer.put(mMsgId);
		if (isCompress) {
			LogUtils.i("===isCompress==" + (byte)0x81);
			buffer.put((byte)0x81);
		} else {
			buffer.put(PkgType.DATA_START);
		}
		buffer.put(cCodeLen);
		buffer.putInt(pkgTotalLen);
		buffer.putShort(numPkgAll);
		buffer.putShort((short) 0);		// 下标从0开始
		buffer.put(dataLen);
		buffer.put(data, 0, dataLen);
		byte[] sbyte = buffer.array();
		// Stored at index 0 so list positions match sequence numbers for later resends.
		mSendDataBuffer.add(0, sbyte);
		ZiwiHardware.send(sbyte);
		writeLog(sbyte, "s:");
		LogUtils.i(" send sendFstDataPkg end.");
	}
    /**
     * 发送尾包
     */
    public boolean sendEndPacket() throws NullPointerException{
    	Log.e(TAG, "sendEndPacket()");
    	ByteBuffer buffer = null;
    	if (Config.isDeviceTypeSigned) {
    		buffer = ByteBuffer.allocate(4 + 1);
    		buffer.put((byte) 0xfc);
    	} else {
    		buffer = ByteBuffer.allocate(4);
    	}
    	buffer.put(mDstAddr);
    	buffer.put(mSrcAddr);
    	buffer.put(mMsgId);
		buffer.put(PkgType.DATA_END);
		ZiwiHardware.send(buffer.array());
		buffer.clear();
    	
    	// Always returns false; the frame is four bytes (five with the 0xfc prefix) and arms no
    	// timer.
    	return false;
    }
	/**
	 * Sends a five-byte connect frame ending in the incremented sync byte and arms the connect
	 * timer. Each CONN_TIMEOUT calls this again until maxConRepeat is reached, and a confirm frame
	 * cancels the timer.
	 */
	private int connect() {
		Log.e(TAG, "connect()");
		ByteBuffer buffer = null;
		if (Config.isDeviceTypeSigned) {
			buffer = ByteBuffer.allocate(5 + 1);
			buffer.put((byte) 0xfc);
		} else {
			buffer = ByteBuffer.allocate(5);
		}
		buffer.put(mDstAddr);
		buffer.put(mSrcAddr);
		buffer.put(mMsgId);
		buffer.put(PkgType.CONN);
		++mSynByte;
		buffer.put(mSynByte);
		byte[] temp = buffer.array();
		int flag = ZiwiHardware.connect(temp);
		writeLog(temp, "s:");
		LogUtils.d("send connect data package started.");
		startConnectTimer(-1);
		buffer.clear();
		
		return flag;
	}
	

	/**
	 * Same frame shape as connect but with the DISCONN type and the current sync byte unchanged;
	 * it arms no timer and waits for no reply.
	 */
	private int disconnect() {
		Log.e(TAG, "disconnect()");
		ByteBuffer buffer = null;
		if (Config.isDeviceTypeSigned) {
			buffer = ByteBuffer.allocate(5 + 1);
			buffer.put((byte) 0xfc);
		} else {
			buffer = ByteBuffer.allocate(5);
		}
		buffer.put(mDstAddr);
		buffer.put(mSrcAddr);
		buffer.put(mMsgId);
		buffer.put(PkgType.DISCONN);
		buffer.put(mSynByte);
		byte[] temp = buffer.array();
		final int flag = ZiwiHardware.disconnect(temp);
		writeLog(temp, "s:");
		LogUtils.d("send disconnect data package.");
		buffer.clear();
		
		return flag;
	}

	private synchronized void parsePacket(Packet packet) {
		// Frames of five bytes or fewer are ignored, because the type at offset 5 must exist.
		if (packet == null || packet.data == null || packet.data.length < 5) {
			return;
		}
		byte sourceId = packet.data[0x02];
		byte mMsgTypes_r = packet.data[0x04];
		// Only frames whose byte 2 equals mSrcAddr and whose byte 4 equals mMsgId belong to this
		// exchange; all others are silently dropped.
		if (mMsgTypes_r != mMsgId || sourceId != mSrcAddr) {
			return;
		}
		writeLog(packet.data, "r:");
		try {
			byte type = packet.data[0x05];
			ByteBuffer buffer = ByteBuffer.wrap(packet.data);
			int i;
			switch (type) {
			case PkgType.DATA_START:		//长消息首包
			case (byte) 0x81:		//长消息首包压缩
				Log.e(TAG, "pad receive first packet from wx!");
				// First-packet layout from offset 6: check code length byte, four-byte total
				// length, two-byte packet count, two-byte index, length byte, then the payload.
				buffer.position(6);
				byte checkCodeLen = buffer.get();
				int totalLen = buffer.getInt();
				short mPktNowCount = buffer.getShort();		//此处返回总包数
				// Rejects totals that cannot fit the announced count: with 3 packets the largest
				// valid total is 96 + 101 × 2 = 298 bytes.
				if (mPktNowCount < 1 || totalLen < 0
						|| totalLen > 96 + 101 * (mPktNowCount - 1)) {
					return;
				}
				mDstCheckCodeLen = checkCodeLen;
				mPacketTotalLen = totalLen;
				
				// Only the first data frame of a transfer sets the expected count; with more than
				// two packets the receive timer becomes count × 240 ms, for example 1200 ms for 5
				// packets at useExpand 1.
				if (mPacketCount == 0) {		//首包中信息
					mPacketCount = mPktNowCount;
					if (mPacketCount > 2) {
						startReceiveTimer((int)(mPacketCount * 240 * useExpand));
					}
					LogUtils.i("==Const433.TYPE_DATA_START ===" + mPacketCount);
				}
				// A negative type byte means its high bit is set, which here is the compressed
				// 0x81 or 0x80 form.
				if (type < 0 && !isNeedDecompress) {
					isNeedDecompress = true;
				}
				i = buffer.getShort();		//实际序号
				// A number already in the list marks a duplicate, and the frame is dropped before
				// it is counted.
				if (mPacketNumberList.contains(i)) {
					return;
				}
				int dataL = buffer.get();
				// The length byte is signed, so a stated length above 127 reads as negative and
				// the frame is dropped.
				if (dataL < 0)	return;
				mPacketNumberList.add(i);
				if (mPacketNumberList.size() >= mCapacity) {
					mPacketNumberList.remove(0);
				}
				++mReceivedPacketCount;
				byte[] blockData = new byte[dataL];
				buffer.get(blockData, 0, dataL);
				Packet packet_0 = new Packet();
				packet_0.orderId = (short)i;
				packet_0.data = blockData;
				mReceivedPacketList.add(packet_0);
				// Reassembly only runs once this side has had its connect confirmed; otherwise
				// complete data waits for the DATA_REC_TIMEOUT fallback in the handler.
				if (isConnectSuccessful && mReceivedPacketCount == mPacketCount) {
					cancelTimer();
					sort2acc(mReceivedPacketCount);
					checkValide();
					mPacketCount = 0;
				}
				break;
			case PkgType.DATA:		// 长消息中间包
			case (byte) 0x80:		// 长消息中间包压缩
				Log.e(TAG, "pad receive packet from wx!");
				// Data-frame layout from offset 6: two-byte total count, two-byte index, length
				// byte, then the payload; there is no check code length or total length here.
				buffer.position(6);
				short mPktNowCount_1 = buffer.getShort();	//此处返回总包数
				if (mPktNowCount_1 < 1) {
					return;
				}
				if (mPacketCount == 0) {		//首包中信息
					mPacketCount = mPktNowCount_1;
					if (mPacketCount > 2) {
						startReceiveTimer((int)(mPacketCount * 240 * useExpand));
					}
				}
				if (type < 0 && !isNeedDecompress) {
					isNeedDecompress = true;
				}
				// If a data frame arrives before the first frame, the buffer is sized from that
				// frame's count.
				if (mBufferReceived == null) {
					mBufferReceived = ByteBuffer.allocate(96 + 101 * (mPacketCount - 1));
				}
				i = buffer.getShort();
				LogUtils.i("==Const433.TYPE_DATA_COM middle===");
				if (mPacketNumberList.contains(i)) 	return;
				dataL = buffer.get();
				if (dataL < 0)	return;
				mPacketNumberList.add(i);
				if (mPacketNumberList.size() >= mCapacity) {
					mPacketNumberList.remove(0);
				}
				++mReceivedPacketCount;
				byte[] blockData_1 = new byte[dataL];
				buffer.get(blockData_1, 0, dataL);
				Packet packet_1 = new Packet();
				packet_1.orderId = (short)i;
				packet_1.data = blockData_1;
				mReceivedPacketList.add(packet_1);
				LogUtils.i("mPkNums=====" + mPacketCount + "; mRecPks=====" + mReceivedPacketCount);
				if (isConnectSuccessful && mReceivedPacketCount == mPacketCount) {
					cancelTimer();
					sort2acc(mReceivedPacketCount);
					checkValide();
				}
				break;
			case PkgType.CONN_CONFIRM:		// 连接成功
				Log.e(TAG, packet.data[6] + " ：" + mSynByte);
				if (mZiwiHandler != null) {
					mZiwiHandler.sendMessage(mZiwiHandler.obtainMessage(MsgType.CONN_CONFIRM));
				}
				break;
			case PkgType.DISCONN_CONFIRM:		// 断开连接成功
				if (mZiwiHandler != null) {
					mZiwiHandler.sendMessage(mZiwiHandler.obtainMessage(MsgType.DISCONN_CONFIRM));
				}
				break;
			case PkgType.DATA_ACK:
				Log.e(TAG, "wx receive data finished!");
				if (mZiwiHandler != null) {
					Message msg = mZiwiHandler
							.obtainMessage(MsgType.DATA_REC_ACK);
					// arg1 carries the peer's status byte; the handler treats 1 as success, 2 as a
					// resend request, 0x07 as returned info and any other value as a failure.
					msg.arg1 = packet.data[6];
					if (packet.data[6] == 0x02) {
						buffer.position(7);
						// The count byte gives the number of index bytes, so each loop step reads
						// one two-byte number: a count of 4 yields two indices.
						int num = buffer.get();		// 序号所占字节数
						ArrayList<Integer> byteArray = new ArrayList<Integer>();
						for (i = 0; i < num; i += 2) {
							byteArray.add((int) buffer.getShort());
						}
						msg.obj = byteArray;
					} else if (packet.data[6] == 0x07) {
						// Status 0x07 carries a length byte followed by that many raw bytes; with
						// length 0 msg.obj stays null.
						buffer.position(7);
						int len = buffer.get();
						if (len > 0) {
							byte[] byteArray = new byte[len];
							for (i = 0; i < len; i++) {
								byteArray[i] = buffer.get();
							}
							msg.obj = byteArray;
						}
					}
					mZiwiHandler.sendMessage(msg);
				}
				break;
			}
		} catch (Exception e) {
			// Any failure while reading, such as a frame shorter than its fields claim, posts
			// DATA_REC_ERR and sends status 9 to the peer.
			LogUtils.d(e);
			if (mZiwiHandler != null) {
				mZiwiHandler.sendMessage(mZiwiHandler
						.obtainMessage(MsgType.DATA_REC_ERR));
				sendAckPacket(9, null);
			}
		}
	}

	/**
	 * 将序号进行排序，并按序添加到ByteBuffer对象中
	 * @param capacity 作用于mReceivedPacketList，保证mReceivedPacketList中的所有数据都能排序
	 */
	private void sort2acc(int capacity) {
		if (mBufferReceived == null) {
			mBufferReceived = ByteBuffer.allocate(96 + 101 * (mPacketCount - 1));
		}
		DataUtils.orderAsc(mReceivedPacketList);
		int listSize = mReceivedPacketList.size();
		if (capacity > listSize) {
			capacity = listSize;
		}
		// Drains the list in the order DataUtils.orderAsc leaves it, removing each packet; each
		// write is cut to the buffer's remaining space, so extra bytes are dropped instead of
		// overflowing.
		for (int i = 0; i < capacity; i++) {
			Packet packet = mReceivedPacketList.remove(0);
			int putLen = Math.min(packet.data.length, mBufferReceived.remaining());
			mBufferReceived.put(packet.data, 0, putLen);
		}
	}
	
	/**
	 * Turns the reassembled buffer into text, checks it against the peer's trailing check code,
	 * and answers with status 1 (match or no code), 0 (mismatch) or 9 (unusable data), posting
	 * DATA_REC_FINISHED or DATA_REC_ERR to match.
	 */
	private void checkValide() throws UnsupportedEncodingException {
		Log.e(TAG, "checkValide()");
		String data = null;
		mBufferReceived.position(0);
		// array() returns the whole backing array, including any unfilled tail, and
		// mPacketTotalLen decides how much of it counts.
		byte[] bints = mBufferReceived.array();
		if (isNeedDecompress) {
			// The whole buffer is decompressed, and mPacketTotalLen is replaced by the
			// decompressed length, since the announced total was the compressed size.
			bints = ZipUtils.decompress(bints);
			if (bints == null) {
				Message msg1 = mZiwiHandler.obtainMessage(MsgType.DATA_REC_ERR);
				mZiwiHandler.sendMessage(msg1);
				sendAckPacket(9, null);
				return;
			}
			mPacketTotalLen = bints.length;
			mBufferReceived.clear();
			mBufferReceived = null;
		}
		// Example: a total of 57 with a 4-byte check code gives data at bytes 0 to 52 and the code
		// at 53 to 56.
		int dataLenReal = mPacketTotalLen - mDstCheckCodeLen;
		if (dataLenReal < 0 || dataLenReal > bints.length) {
			Message msg1 = mZiwiHandler.obtainMessage(MsgType.DATA_REC_ERR);
			mZiwiHandler.sendMessage(msg1);
			sendAckPacket(9, null);
			return;
		}
		byte[] datas = new byte[dataLenReal];
		if (mDstCheckCodeLen == 0) {	//无校验码
			System.arraycopy(bints, 0, datas, 0, Math.min(dataLenReal, bints.length));
			data = new String(datas, 0, datas.length, "GBK");
			sendAckPacket(1, null);
			Message msg2 = mZiwiHandler.obtainMessage(MsgType.DATA_REC_FINISHED);
			msg2.obj = data;
			mZiwiHandler.sendMessage(msg2);
			return;
		} else if (mDstCheckCodeLen == -1) {
			Message msg1 = mZiwiHandler.obtainMessage(MsgType.DATA_REC_ERR);
			mZiwiHandler.sendMessage(msg1);
			sendAckPacket(9, null);
			return;
		}
		byte[] rawCheckCode = new byte[mDstCheckCodeLen];
		System.arraycopy(bints, 0, datas, 0, dataLenReal);
		System.arraycopy(bints, dataLenReal, rawCheckCode, 0, mDstCheckCodeLen);
		String localCode = new String(rawCheckCode, 0, rawCheckCode.length, "GBK");
		String otherCode = CRC16Util.getCRC16(datas);
		if (otherCode != null && otherCode.equals(localCode)) {
			data = new String(datas, 0, datas.length, "GBK");
			if (mZiwiHandler == null) {
				return;
			}
			sendAckPacket(1, null);
			Message msg2 = mZiwiHandler.obtainMessage(MsgType.DATA_REC_FINISHED);
			msg2.obj = data;
			mZiwiHandler.sendMessage(msg2);
		} else {		//校验失败
			sendAckPacket(0, null);
			Message msg1 = mZiwiHandler.obtainMessage(MsgType.DATA_REC_ERR);
			mZiwiHandler.sendMessage(msg1);
		}
	}
	
	/**
	 * Frame layout: addresses, message id, DATA_ACK and the status byte; when numbers are given, a
	 * byte holding twice their count follows, then each number as two bytes.
	 */
	private void sendAckPacket(int type, List<Integer> tmps) {
		Log.e(TAG, "sendAckPacket()");
		int len = 0;
		int len_ = 5;
		byte len__ = 0;
		if (tmps != null) {
			len = tmps.size();
			len__ = (byte)(tmps.size() * 2);
			// Example with 3 missing numbers: the count byte is 6 and the frame is 6 + 1 + 5 = 12
			// bytes before any 0xfc prefix.
			len_ = len__ + 1 + 5;
		}
		ByteBuffer buffer = null;
		if (Config.isDeviceTypeSigned) {
			buffer = ByteBuffer.allocate(len_ + 1);
			buffer.put((byte) 0xfc);
		} else {
			buffer = ByteBuffer.allocate(len_);
		}
		buffer.put(mDstAddr);
		buffer.put(mSrcAddr);
		buffer.put(mMsgId);
		buffer.put(PkgType.DATA_ACK);
		buffer.put((byte) type);
		if (len_ > 5) {
			buffer.put(len__);
			for (int i = 0; i < len; i++) {
				buffer.putShort(tmps.get(i).shortValue());
			}
		}
		byte[] sbyte = buffer.array();
		ZiwiHardware.send(sbyte);
		writeLog(sbyte, "s:");
		buffer.clear();
		LogUtils.d("send sendAckPkg end.");
		if (len > 0) {
			// When numbers were requested, the wait grows with their count: 3 numbers give (2 + 3)
			// × 240 = 1200 ms at useExpand 1.
			int delay = (2 + len) * 240;
			startReceiveTimer((int)(delay * useExpand));
		}
	}

	/**
	 * Restores the send and receive bookkeeping for a new transfer; unlike destroySelf it also
	 * resets mDstCheckCodeLen and mSrcCheckCodeLen, but it leaves isNeedDecompress,
	 * isConnectSuccessful and mSendInfo unchanged and never runs detroyTrue.
	 */
	private void reset() {
		mDstCheckCodeLen = -1;
		mPacketTotalLen = 0;
		mSrcCheckCodeLen = 0;
		if (mBufferReceived != null)	mBufferReceived.clear();
		mBufferReceived = null;
		mPacketCount = 0;
		mReceivedPacketCount = 0;
		mObjNo = -1;
		if (mSendDataBuffer != null) {
			mSendDataBuffer.clear();
		}
		mCurRepeatCount = 1;
		if (mPacketNumberList != null) {
			mPacketNumberList.clear();
		}
		if (mReceivedPacketList != null) {
			mReceivedPacketList.clear();
		}
	}
	
	/**
	 * Ends the current transfer by clearing its counters, lists and flags; while isDestroy is true
	 * it also runs detroyTrue, after which isNeedNew returns true.
	 */
	public void destroySelf() {
		if (mBufferReceived != null)	mBufferReceived.clear();
		isNeedDecompress = false;
		isConnectSuccessful = false;
		mBufferReceived = null;
		if (mPacketNumberList != null) {
			mPacketNumberList.clear();
		}
		mReceivedPacketCount = 0;
		mPacketCount = 0;
		mObjNo = -1;
		if (mSendDataBuffer != null) {
			mSendDataBuffer.clear();
		}
		mCurRepeatCount = 1;
		mSendInfo = null;
		if (mReceivedPacketList != null) {
			mReceivedPacketList.clear();
		}
		if (isDestroy) {
			detroyTrue();
		}
	}
	
	/**
	 * Clears transfer state like destroySelf but always runs detroyTrue, whatever isDestroy holds,
	 * and leaves isConnectSuccessful, isNeedDecompress and mObjNo unchanged.
	 */
	public void destroyFinal() {
		if (mBufferReceived != null)	mBufferReceived.clear();
		mBufferReceived = null;
		if (mPacketNumberList != null) {
			mPacketNumberList.clear();
		}
		mReceivedPacketCount = 0;
		mPacketCount = 0;
		if (mSendDataBuffer != null) {
			mSendDataBuffer.clear();
		}
		mCurRepeatCount = 1;
		mSendInfo = null;
		if (mReceivedPacketList != null) {
			mReceivedPacketList.clear();
		}
		detroyTrue();
	}
	
	/**
	 * Drops the handler and both lists, so later posts through mZiwiHandler are skipped wherever a
	 * null check guards them.
	 */
	private void detroyTrue() {
		mPacketNumberList = null;
		mReceivedPacketList = null;
		mZiwiHandler = null;
		isReNew = true;
		mMsgId = (byte)0x91;
	}
	
	public boolean isNeedNew() {
		return isReNew;
	}
	
	public void setDesroyHandle(boolean handleState) {
		isDestroy = handleState;
	}
	
	public void setSrcDst(byte srcId, byte dstId) {
		this.mSrcAddr = srcId;
		this.mDstAddr = dstId;
	}
	
	public void setSrc(byte srcId) {
		this.mSrcAddr = srcId;
	}
	
	public void setDst(byte dstId) {
		this.mDstAddr = dstId;
	}
	
	public void setMaxConTimes(int maxT) {
		// Only values from 1 to 200 are accepted; anything else keeps the current limit.
		if (maxT > 0 && maxT < 201) {
			maxConRepeat = (short) maxT;
		}
	}
	
	/**
	 * 最大数据发送次数
	 * @param sendMaxT	最大数据发送次数
	 */
	public void setMaxRepeatSendTimes(int sendMaxT) {
		// Only values from 1 to 5 are accepted; since mCurRepeatCount starts at 1, a limit of 1
		// allows no resend at all.
		if (sendMaxT > 0 && sendMaxT < 6) {
			mRepeatLimit = sendMaxT;
		}
	}
	
	public void setConOverTime(float conOverTime) {
		if (conOverTime > 0.0f) {
			this.mConnectOverTime = conOverTime;
		}
	}
	/**
	 * 重新发送数据
	 */
	private void repeatSendData() {
		Log.e(TAG, "repeatSendData()");
		// Clears the receive counters and lists, resets the connect retry count and starts a new
		// connect, so the confirm resends mSendInfo from scratch according to mObjNo.
		mConRepeated = 0;
		mPacketCount = 0;
		mReceivedPacketCount = 0;
		mBufferReceived = null;
		if (mPacketNumberList != null) {
			mPacketNumberList.clear();
			mReceivedPacketList.clear();
		}
		connect();
		
	}
	
	private void repeatSendLostPacket() {
		Log.e(TAG, "repeatSendLostPacket()");
		// 重新请求失去的包
		List<Integer> tempA = null;
		// Example: with mPacketCount 5 and numbers 0, 1 and 3 recorded, the request lists 2 and 4.
		for(int i = 0; i < mPacketCount; i++) {
			if (!mPacketNumberList.contains(i)) {	//未接收到
				if (tempA == null) {
					tempA = new ArrayList<Integer>();
				}
				tempA.add(i);
			}
		}
		// A request goes out only for 1 to 39 missing numbers; none missing, or 40 and more, ends
		// the transfer with timeout(2).
		if (tempA != null && tempA.size() > 0 && tempA.size() < 40) {
			sendAckPacket(2, tempA);
		} else {
			if (mResult != null) {
				mResult.timeout(2);
			}
			this.destroySelf();
		}
		
	}
	/**
	 * Resends stored frames by sequence number, skipping numbers beyond the stored list, with the
	 * usual sleep between frames, then waits 1200 ms × useExpand for the next acknowledgement.
	 */
	private void sendPacketSeek(List<Integer> tmps) {
		Log.e(TAG, "sendPacketSeek()");
		int size = tmps.size();
		
		for (int i = 0; i < size; i++) {
			int num = tmps.get(i).intValue();
			if (num >= mSendDataBuffer.size()) {
				continue;
			}
			ZiwiHardware.send(mSendDataBuffer.get(num));
			try {
				Thread.sleep((int)(Const.SEND_DIV_PKG_TIME * useExpand));
			} catch (InterruptedException e) {
				LogUtils.w(e);
			}
		}
		int dels = (int)(1200 * useExpand);
		startReceiveTimer(dels);
	}
	
	/**
	 * Sends one frame without the signed-mode prefix: addresses, message id, SINGLE_PKG, the
	 * rewrite byte, a two-byte object number, a length byte and at most 102 text bytes; longer
	 * text is cut to 102 bytes.
	 */
	public void sendSingle(String dats, int objNo, int rewrite) {
		Log.e(TAG, "sendSingle()");
		if (!TextUtils.isEmpty(dats)) {
			byte[] temp = null;
			try {
				temp = dats.getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				if (mZiwiHandler != null) {
					Message msg = mZiwiHandler.obtainMessage(MsgType.DATA_ERR);
					msg.arg1 = 0x02;
					msg.obj = "data encoding is unsupported GBK encoding.";
					mZiwiHandler.sendMessage(msg);
				}
				return;
			}
			int len = temp.length;
			if (len > 102) {
				len = 102;
			}
			ByteBuffer buffer = ByteBuffer.allocate(8 + len);
			buffer.put(mDstAddr);
			buffer.put(mSrcAddr);
			buffer.put(mMsgId);
			buffer.put(PkgType.SINGLE_PKG);
			buffer.put((byte) rewrite);
			buffer.putShort((short)objNo);
			buffer.put((byte)len);
			buffer.put(temp, 0, len);
			byte[] m1 = buffer.array();
			ZiwiHardware.send(m1);
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				LogUtils.w(e);
			}
			// The reply window is 720 ms × useExpand.
			int dels = (int)(720 * useExpand);
			startReceiveTimer(dels);
		}
	}

	/**
	 * connect runs on the caller's thread here, not through the handler, and mObjNo decides which
	 * send follows the confirm.
	 */
	public void submitObject(int objNo, String dats) {
		mObjNo = objNo;
		connect();
		mSendInfo = dats;
	}

	/**
	 * A seven-byte frame with no signed-mode prefix, carrying only mObjNo; the text stored by
	 * submitObject is not part of it.
	 */
	private void submit() {
		ByteBuffer buffer = ByteBuffer.allocate(7);
		buffer.put(mDstAddr);
		buffer.put(mSrcAddr);
		buffer.put(mMsgId);
		buffer.put(PkgType.SUBMIT_PKG);
		buffer.putShort((short) mObjNo);
		ZiwiHardware.send(buffer.array());
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			LogUtils.w(e);
		}
		startReceiveTimer(-1);
	}

	/**
	 * 以单个数据包发送命令
	 */
	private void sendCommand() {
		Log.e(TAG, "sendCommand()");
		byte[] data;
		ByteBuffer bufferData = null;
		boolean isCompress = false;
		
		try {
            data = mSendInfo.getBytes("GBK");
            String sCheckCode = CRC16Util.getCRC16(data);
            byte[] temp = sCheckCode.getBytes("GBK");
            mSrcCheckCodeLen = (byte)temp.length;
            mPacketTotalLen = data.length + mSrcCheckCodeLen;
    		if (mPacketTotalLen < 1) {
				if (mZiwiHandler != null) {
					Message msg = mZiwiHandler.obtainMessage(MsgType.DATA_ERR);
					msg.arg1 = 0x01;
					msg.obj = "data length < 1";
					mZiwiHandler.sendMessage(msg);
				}
				return;
			}
    		bufferData = ByteBuffer.allocate(mPacketTotalLen);
    		bufferData.put(data, 0, data.length);
    		bufferData.put(temp, 0, mSrcCheckCodeLen);
    		if (mPacketTotalLen >= numNeedCompress) {
				byte[] zipData = ZipUtils.compress(bufferData.array());
				if (zipData != null) {
					bufferData.clear();
					mPacketTotalLen = zipData.length;
					bufferData = ByteBuffer.allocate(mPacketTotalLen);
					bufferData.put(zipData, 0, mPacketTotalLen);
					isCompress = true;
				}
			}
        } catch (Exception e) {
            LogUtils.d(e);
    		if (mZiwiHandler != null) {
				Message msg = mZiwiHandler.obtainMessage(MsgType.DATA_ERR);
				msg.arg1 = 0x02;
				msg.obj = "data encoding is unsupported GBK encoding.";
				mZiwiHandler.sendMessage(msg);
			}
    		return;
        }
		// Builds the same 14-byte header as sendFirstPacket, but with type 0x7E (0xFE when
		// compressed) and a packet count of 1, so the whole payload goes out in one frame.
		ByteBuffer buffer = null;
		if (Config.isDeviceTypeSigned) {
			buffer = ByteBuffer.allocate(14 + 1 + mPacketTotalLen);
			buffer.put((byte) 0xfc);
		} else {
			buffer = ByteBuffer.allocate(14 + mPacketTotalLen);
		}
		buffer.put(mDstAddr);
		buffer.put(mSrcAddr);
		buffer.put(mMsgId);
		if (isCompress) {
			LogUtils.i("===isCompress==" + (byte)0xFE);
			buffer.put((byte)0xFE);
		} else {
			buffer.put((byte)0x7E);
		}
		buffer.put(mSrcCheckCodeLen);
		buffer.putInt(mPacketTotalLen);
		buffer.putShort((short)1);
		buffer.putShort((short) 0);		// 下标从0开始
		// The length byte keeps only the low eight bits of the total, while the four-byte field
		// before it holds the full value.
		buffer.put((byte)mPacketTotalLen);
		buffer.put(bufferData.array(), 0, mPacketTotalLen);
		byte[] sbyte = buffer.array();
		mSendDataBuffer.add(0, sbyte);
		ZiwiHardware.send(sbyte);
		writeLog(sbyte, "s:");
		LogUtils.i(" send sendFstDataPkg end.");
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			LogUtils.w(e);
		}
		startReceiveTimer(-1);
		

	}

	/**
	 * 
	 * @param val
	 *            [0.8,2.0]
	 */
	public void setUseExpand(float val) {
		// Clamps into [0.8, 2.0]: 0.5 becomes 0.8 and 2.5 becomes 2.0.
		if (val < 0.8) {
			useExpand = 0.8f;
		} else if (val >= 2) {
			useExpand = 2.0f;
		} else {
			useExpand = val;
		}
	}

	/**
	 * @param num  大于等于200才有效
	 */
	public void setCompressNum(int num) {
		if (num >= 200) {
			numNeedCompress = num;
		}
	}
	
	class ZiwiHandler extends Handler {

		public ZiwiHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Messages are handled under the same lock as the reader thread's parsePacket, so the
		 * timer, packet lists and counters are never changed by both threads at once.
		 */
		@Override
		public void dispatchMessage(Message msg) {
			synchronized (ZiwiTcp.this) {
				super.dispatchMessage(msg);
			}
		}

		/**
		 * Runs on the handler thread under the instance lock and drives the whole exchange:
		 * connecting, sending once a confirm arrives, resending on errors or timeouts, and
		 * reporting the outcome through mResult.
		 */
		@Override
		public void handleMessage(Message msg) {
			final int type = msg.what;
			switch (type) {
			case MsgType.CONN:		// 开始连接
				connect();
				break;
			case MsgType.CONN_CONFIRM:		// 连接成功
				Log.e(TAG, "connect successful!");
				// Stops the connect timer before sending, so a late connect timeout cannot start
				// another connect in the middle of a send.
				cancelTimer();
				isConnectSuccessful = true;
				mConRepeated = 0;
				if (mObjNo == -1) {
					sendDataTrue();
				} else {
					if (mObjNo == -2) {
						sendCommand();
					} else {
						submit();
					}
				}
				break;
			case MsgType.CONN_TIMEOUT:		// 连接超时
				Log.e(TAG, "connect timeout!");
				++mConRepeated;
				// When mResult is null, the last timeout neither reconnects nor clears the state.
				if (mConRepeated < maxConRepeat) {
					connect();
				} else if (mResult != null) {
					mResult.timeout(0);
					mConRepeated = 0;
					destroySelf();
				}

				break;

			case MsgType.DISCONN:		// 断开连接
				disconnect();
				break;

			case MsgType.DISCONN_CONFIRM:		// 断开连接成功
				Log.e(TAG, "disconnect successful!");
				cancelTimer();
				break;

			case MsgType.DATA_REC_FINISHED:		// 接收完成
				Log.e(TAG, "pad receive finished!");
				cancelTimer();
				String data = (String) msg.obj;
				// The disconnect frame is only sent if this side had connected; destroySelf runs
				// before sendSuccess, so the callback sees the cleared state.
				if (isConnectSuccessful) {
					try {
						Thread.sleep((long)(50 * useExpand));
					} catch (InterruptedException e) {
						LogUtils.w(e);
					}
					disconnect();
					isConnectSuccessful = false;
				}
				destroySelf();
				if (mResult != null) {
					mResult.sendSuccess(data);
				}
				break;

			case MsgType.DATA_REC_ERR:		// 接收数据出错
				Log.e(TAG, "data receive error!");
				// Each error uses up one send from mRepeatLimit; when none remain, the caller gets
				// sendSuc2recErr and the link is disconnected and cleared.
				if (mCurRepeatCount < mRepeatLimit) {
					mCurRepeatCount++;
					repeatSendData();
				} else {
					cancelTimer();
					try {
						Thread.sleep((long)(50 * useExpand));
					} catch (InterruptedException e) {
						LogUtils.w(e);
					}
					if (mResult != null) {
						mResult.sendSuc2recErr();
					}
					disconnect();
					destroySelf();
				}
				break;
			case MsgType.DATA_ERR:		// 数据错误
				Log.e(TAG, "data error!");
				cancelTimer();
				if (mResult != null) {
					mResult.error(msg.arg1, (String)msg.obj);
				}
				break;
			case MsgType.DATA_REC_TIMEOUT:		// 对方接收超时
				Log.e(TAG, "wx receive timeout!");
				if (mCurRepeatCount < mRepeatLimit) {
					++mCurRepeatCount;
					// With the default limit of 3: the first timeout raises the count to 2 and,
					// once a packet count is known, asks for missing packets; the second raises it
					// to 3 and resends everything; the third goes to the branch below.
					if (mPacketCount > 0 && mCurRepeatCount <= 2) {
						repeatSendLostPacket();
					} else {
						repeatSendData();
					}
				} else {
					// Once resends are used up, data that did arrive complete is still checked and
					// delivered instead of being reported as a timeout.
					if (mReceivedPacketCount != 0 &&
							mReceivedPacketCount == mPacketCount) {
						sort2acc(mReceivedPacketCount);
						try {
							checkValide();
						} catch (Exception e) {
							LogUtils.d(e);
							if (mZiwiHandler != null) {
								mZiwiHandler.sendMessage(mZiwiHandler.obtainMessage(MsgType.DATA_REC_ERR));
								sendAckPacket(9, null);
							}
						}
						break;
					}
					if (mResult != null) {
						mResult.timeout(2);
					}
					destroySelf();
				}
				break;

			case MsgType.DATA_REC_ACK:		// 对方回复接收结果
				switch (msg.arg1) {
				case 1:
					if (mResult != null) {
						mResult.sendSuccess();
					}
					break;
				case 2:
					@SuppressWarnings("unchecked")
					List<Integer> myTemps = (List<Integer>) msg.obj;
					// An empty or missing list of numbers counts as a failed delivery and uses one
					// resend.
					if (myTemps != null && myTemps.size() >= 1) {
						sendPacketSeek(myTemps);
					} else {
						if (mCurRepeatCount < mRepeatLimit) {
							mCurRepeatCount++;
							repeatSendData();
						} else {
							if (mResult != null) {
								mResult.sendSuc2recErr();
							}
						}
					}
					break;
				case 0x07:
					cancelTimer();
					byte[] unKnownInfo = (byte[]) (msg.obj);
					// Status 0x07 with no payload leaves msg.obj null, and that null goes to
					// DataUtils.byteToStr.
					String info = DataUtils.byteToStr(unKnownInfo);
					if (mResult != null) {
						mResult.sendSuccess(info);
					}
					break;
				default:
					if (mCurRepeatCount < mRepeatLimit) {
						mCurRepeatCount++;
						repeatSendData();
					} else {
						if (mResult != null) {
							mResult.sendSuc2recErr();
						}
					}
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	public void startReadThread() {
		mReadThread = new ReadThread();    
		mReadThread.start();   
	}   
	
	public void stopReadThread() {
		mReadThread.kill();
	}
	
	/**
	 *  接收数据线程
	 *
	 */
	public class ReadThread extends Thread {
		private volatile boolean mStoped = false;

		@Override  
		public void run() {
			// Polls ZiwiHardware.receiveData with a 30 ms pause per round and passes accepted
			// frames to parsePacket, which blocks this thread while the handler holds the instance
			// lock.
			while (!mStoped) {
				byte[] data = ZiwiHardware.receiveData();
				if (data != null && data.length > 5) {
					byte sourceId = data[2];
					// In signed device mode, a byte 2 in the range 0xfa to 0xfd is removed,
					// shifting the later bytes one place left so the offsets parsePacket uses
					// still line up.
					if (Config.isDeviceTypeSigned
							&& (sourceId >= (byte) 0xfa && sourceId <= (byte) 0xfd)) {
						// 去掉下标为2的字节
						byte[] dst = new byte[data.length - 1];
						System.arraycopy(data, 0, dst, 0, 2);
						System.arraycopy(data, 3, dst, 2, dst.length - 2);
						data = dst;
					}
					// A six-byte frame is left with five bytes, too short to carry a type.
					if (data.length <= 5) {
						continue;
					}
					byte msgType = data[5];
					// 微信信息
					if (msgType < (byte) 0x5a) {
						Packet packet_ = new Packet();
						packet_.data = data;
						parsePacket(packet_);
					} else if (msgType >= (byte) 0x5a && msgType <= (byte) 0x5f) {	//白名单
						msgType = data[5];
						if (msgType >= (byte) 90 && msgType <= (byte) 95) {
							Packet packet_ = new Packet();
							packet_.data = data;
							parsePacket(packet_);
						}
					}
				}
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					LogUtils.d(e);
				}
			}
		}
		
		/**
		 * Sets the flag checked at the top of the loop; the thread stops after the current
		 * receiveData call returns and the 30 ms sleep ends.
		 */
		public void kill() {
			mStoped = true;
		}
	}
	
	private void writeLog(byte[] data, String tag) {
	}
}
