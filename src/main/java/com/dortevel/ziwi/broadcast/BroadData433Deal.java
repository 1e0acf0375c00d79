/*
 * Reassembles a message sent as many numbered 433 broadcast packets and reports the result through
 * IBroad433Result. Each instance registers with the BroadObservable433 singleton when it is built.
 * update keeps only packets whose byte 4 equals msgId, which the constructors set to 0, and passes
 * them to parsePkg. parsePkg collects packet bodies, drops repeated indexes and moves sorted
 * batches into mBufRecData through sort2acc. When the count reaches the total, checkValide checks
 * the CRC and posts the outcome to mHandle. mHandle calls back and then resets state, so the next
 * message starts clean; destroySelf unregisters the instance.
 */
package com.dortevel.ziwi.broadcast;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.dortevel.ziwi.config.Config;
import com.dortevel.ziwi.config.Const;
import com.dortevel.ziwi.config.PkgType;
import com.dortevel.ziwi.util.CRC16Util;
import com.dortevel.ziwi.util.DataUtils;
import com.dortevel.ziwi.util.LogUtils;
import com.dortevel.ziwi.util.Packet;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * @ClassName: BroadData433Deal
 * @Description: 433广播数据处理
 */
public class BroadData433Deal implements Observer {

	/**
	 * Size of the recent-index window in mLs; the constructors only accept values above 20.
	 */
	private int capacity = 50;
	/**
	 * Recent packet indexes used to drop repeats; once it reaches capacity the oldest entry is
	 * removed.
	 */
	private List<Integer> mLs = null;
	// 校验码长度
	private byte tCkLen = -1;
	// 数据总长度(除去包头之外的数据)
	private int pkgTotalLen = 0;
	// 消息id
	private byte msgId = -111;
	/**
	 * Count of leading bytes in the assembled data that form the name; only start packets set it.
	 */
	private byte mNameLen = (byte) 0;
	/**
	 * Decoded once, on the first flush in sort2acc, and cleared by reset.
	 */
	private String mName = null;

	public static final int MSG_BROAD_STRENGTH = 1200;//广播强度信号丢包率
	public static final int MSG_DATA_REC_FINISHED = 1201;// 433接收完成
	public static final int MSG_DATA_REC_ERR = 1202;// 数据校验失败
	public static final int MSG_DATA_ACK = 1203;// 数据校验ACK
	public static final int MSG_DATA_ERR = 1204;// 数据错误
	/**
	 * Delivers results on the thread whose Looper this Handler was created with; the finished and
	 * error cases reset state afterwards.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_DATA_REC_FINISHED:
				// 接收完成
				if (null != mRsInterface) {
					mRsInterface.receiveSuccess(mName, (String) msg.obj);
				}

				// 重置各种变量
				reset();
				break;
			case MSG_DATA_REC_ERR:
				if (null != mRsInterface) {
					mRsInterface.receiveError();
				}

				// 重置各种变量
				reset();
				break;
			case MSG_BROAD_STRENGTH:
				if(null != mRsInterface){
					mRsInterface.recStrength(msg.arg1);
				}
				break;
			case MSG_DATA_ACK:
				// 不作处理
				break;
			case MSG_DATA_ERR:
				if(null != mRsInterface){
					mRsInterface.error(msg.arg1, (String)msg.obj);
				}
				break;
			default:
				break;
			}
		};
	};
	// 总包数
	private short mPkNums = 0;
	// 已经接收到包数
	private short mRecPks = 0;
	/**
	 * Packets waiting to be written, held until a batch threshold or the last packet arrives.
	 */
	private List<Packet> mRecList = new ArrayList<Packet>();
	/**
	 * Assembled bodies in index order; a start packet sizes it to the exact total length, any
	 * other packet to the maximum length.
	 */
	private ByteBuffer mBufRecData = null;

	public BroadData433Deal() {
		this(50);
	}

	/**
	 * @param capacity
	 *            要保持的包索引链表的大小(大于20时生效)
	 */
	public BroadData433Deal(int capacity) {
		super();

		// A value of 20 or less keeps the default of 50.
		if (capacity > 20) {
			this.capacity = capacity;
		}
		mLs = new ArrayList<Integer>();

		msgId = 0;
		// The singleton keeps a reference to this instance until destroySelf is called.
		BroadObservable433.getInstance().addObserver(this);
	}

	private IBroad433Result mRsInterface = null;

	/**
	 * @param capacity
	 *            要保持的包索引链表的大小(大于20时生效)
	 * @param rs
	 *            结果回调
	 */
	public BroadData433Deal(int capacity, IBroad433Result rs) {
		super();

		if (capacity > 20) {
			this.capacity = capacity;
		}
		mLs = new ArrayList<Integer>();

		msgId = 0;
		mRsInterface = rs;
		BroadObservable433.getInstance().addObserver(this);
		LogUtils.v("BroadObservable433 added to observer.");
	}

	@Override
	public void update(Observable observable, Object data) {
		// 接收来自433数据的包
		
		if (null != data && data instanceof Packet) {
			Packet pk = (Packet) data;
			
			// Byte 4 is the message id; an array of exactly 5 bytes passes this check but then
			// fails at pkg[5] in parsePkg, which reports a receive error.
			if (null == pk.data || pk.data.length < 5) {
				return;
			}
			// 不是所要数据,不处理
			if (pk.data[4] != msgId) {
				return;
			}
			// 解析数据,装配成订单
			parsePkg(pk.data);
		}
	}

	private void parsePkg(byte[] pkg) {
		try {
			LogUtils.v("BroadObservable433 parsePkg.");
			// Layout: byte 5 is the packet type and byte 6 the subtype; the buffer then continues
			// reading at offset 7.
			byte pkType = pkg[5];
			ByteBuffer buffer = ByteBuffer.wrap(pkg);
			buffer.position(6);
			byte subType = buffer.get();

			switch (pkType) {
			case PkgType.BROAD_START:
				if(subType == 9){
					// Strength packets carry the value at byte 2, and it is delivered 500 ms
					// later.
					buffer.position(2);
					byte rssi = buffer.get();//信号强度丢包率
					if(null != mHandle){
						Message msg = mHandle.obtainMessage(MSG_BROAD_STRENGTH);
						msg.arg1 = rssi;
						mHandle.sendMessageDelayed(msg, 500);
					}
				} else if (subType == 1) {
					// 校验码长度
					tCkLen = buffer.get();
					// 数据长度
					pkgTotalLen = buffer.getInt();
					// 总包数
					short pks = buffer.getShort();
					// The first packet fixes the total count, and later values are ignored until
					// reset.
					if(0 == mPkNums){
						mPkNums = pks;
					}
					// 数据长度不能超过总包数所能容纳的长度
					if (pkgTotalLen < 0 || pkgTotalLen > (mPkNums - 1) * Const.PKG_BROAD_COM_BODY_LEN + Const.PKG_BROAD_START_BODY_LEN) {
						throw new IllegalArgumentException("invalid data length: " + pkgTotalLen);
					}
					// 分配空间
					if (null == mBufRecData) {
						mBufRecData = ByteBuffer.allocate(pkgTotalLen);
					}

					// 包索引
					short orid = buffer.getShort();

					// Start body fields follow the index: name length at offset 16, body length at
					// 17 and the body from 18.
					boolean ishas = mLs.contains((int) orid);
					if (!ishas) {
						mNameLen = buffer.get();
						// 取出包的长度
						byte len = buffer.get();
						// A length byte above 127 reads as negative, so the packet is skipped and
						// not counted.
						if (len >= 0) {
							mLs.add((int) orid);
							if (mLs.size() >= capacity) {
								mLs.remove(0);
							}

							mRecPks += 1;
							byte[] body = new byte[len];
							buffer.get(body, 0, len);
							Packet newPkg = new Packet();
							newPkg.orderId = orid;
							newPkg.data = body;
							mRecList.add(newPkg);

							// The last packet flushes everything still held, and then the checksum
							// is checked.
							if (mRecPks == mPkNums) {
								// 排序并写入缓冲区
								sort2acc(mRecList.size());
								checkValide();
							} else {
								// Writing the 10 lowest indexes keeps mRecList under 20 while
								// packets are still arriving.
								if (mRecList.size() >= 20) {
									// 排序并写入缓冲区
									sort2acc(10);
								}
							}
						}
					}
				}
				break;
			case PkgType.DATA_ACK:
				// 多少包接收成功
				if (null != mHandle) {
					Message msg = mHandle.obtainMessage(MSG_DATA_ACK);
					// Byte 6 holds the count of packets received; the handler ignores it.
					msg.arg1 = (int) pkg[6];
					mHandle.sendMessage(msg);
				}
				break;
			case PkgType.BROAD_COM:
				// Common packet layout: the total at offsets 7-8, the index at 9-10, the length at
				// 11 and the body from 12, matching PKG_BROAD_COM_HEAD_LEN.
				if (subType == 1) {
					// 总包数
					short pks = buffer.getShort();
					if(0 == mPkNums){
						mPkNums = pks;
					}
					// 分配空间
					if (null == mBufRecData) {
						// The exact length is only known from a start packet, so the maximum is
						// allocated, for example 286 bytes for 3 packets.
						mBufRecData = ByteBuffer.allocate((mPkNums - 1) * Const.PKG_BROAD_COM_BODY_LEN + Const.PKG_BROAD_START_BODY_LEN);
					}

					// 包索引
					short orid = buffer.getShort();

					boolean ishas = mLs.contains((int) orid);
					if (!ishas) {
						// 取出包的长度
						byte len = buffer.get();
						if (len >= 0) {
							mLs.add((int) orid);
							if (mLs.size() >= capacity) {
								mLs.remove(0);
							}

							mRecPks += 1;
							byte[] body = new byte[len];
							buffer.get(body, 0, len);
							Packet newPkg = new Packet();
							newPkg.orderId = orid;
							newPkg.data = body;
							mRecList.add(newPkg);

							if (mRecPks == mPkNums) {
								// 排序并写入缓冲区
								sort2acc(mRecList.size());
								checkValide();
							} else {
								// Common packets use a larger threshold: at 30 held, the 20 lowest
								// are written.
								if (mRecList.size() >= 30) {
									// 排序并写入缓冲区
									sort2acc(20);
								}
							}
						}
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any failure, including a short array, a bad length or a buffer overflow in sort2acc,
			// becomes MSG_DATA_REC_ERR, which resets the state.
			LogUtils.v("BroadObservable433 parsePkg exception.");
			if (null != mHandle) {
				Message msg = mHandle.obtainMessage(MSG_DATA_REC_ERR);
				mHandle.sendMessage(msg);
			}
		}
	}

	/**
	 * @Description: 排序后写入缓冲区
	 * @param len
	 *            要写入的包数(已经从小到大排序)
	 * @throws UnsupportedEncodingException
	 */
	private void sort2acc(int len) throws UnsupportedEncodingException {
		if (null == mBufRecData) {
			mBufRecData = ByteBuffer.allocate((mPkNums - 1) * Const.PKG_BROAD_COM_BODY_LEN + Const.PKG_BROAD_START_BODY_LEN);
		}
		// 排序
		DataUtils.orderAsc(mRecList);

		// 数据写入
		for (int i = 0; i < len; i++) {
			// After sorting, index 0 holds the lowest remaining packet, so bodies are appended in
			// ascending order within each batch.
			Packet pk = mRecList.remove(0);
			mBufRecData.put(pk.data, 0, pk.data.length);
		}

		// 得到名字
		if (null == mName) {
			// The name is taken from the start of the backing array; with mNameLen 0, mName
			// becomes an empty string.
			byte[] name = new byte[mNameLen];
			System.arraycopy(mBufRecData.array(), 0, name, 0, mNameLen);

			mName = new String(name, 0, mNameLen, Config.CHAR_SET_GBK);
		}
	}

	/**
	 * @Description: 检查数据校验
	 * @throws UnsupportedEncodingException
	 */
	private void checkValide() throws UnsupportedEncodingException {
		LogUtils.v("BroadObservable433 checkValide start.");
		mBufRecData.position(0);
		// Example: with a total of 200 and 4 check bytes, the content is the first 196 bytes and
		// the checksum is bytes 196-199.
		byte[] content = new byte[pkgTotalLen - tCkLen];
		// With no check code, the whole content, name included, is sent as the result.
		if (tCkLen == (byte) 0) {
			System.arraycopy(mBufRecData.array(), 0, content, 0, content.length);
			String str = new String(content, 0, content.length, Config.CHAR_SET_GBK);
			Message msg = mHandle.obtainMessage(MSG_DATA_REC_FINISHED);
			msg.obj = str;
			mHandle.sendMessage(msg);
		} else if(tCkLen == -1){
			Message msg = mHandle.obtainMessage(MSG_DATA_REC_ERR);
			mHandle.sendMessage(msg);
		}else {
			byte[] ckCode = new byte[tCkLen];
			byte[] rec = mBufRecData.array();

			System.arraycopy(rec, 0, content, 0, content.length);
			System.arraycopy(rec, (pkgTotalLen - tCkLen), ckCode, 0, tCkLen);

			String receivedCrc = new String(ckCode, 0, tCkLen, Config.CHAR_SET_GBK);
			// 计算校验码
			String computedCrc = CRC16Util.getCRC16(rec, pkgTotalLen-tCkLen);
			if (null != computedCrc && computedCrc.equals(receivedCrc)) {
				// 取出名字之后的数据内容
				String compleOrder = new String(content, mNameLen, content.length-mNameLen, Config.CHAR_SET_GBK);
				
				if(null == mHandle){
					return;
				}
				
				Message msg = mHandle.obtainMessage(MSG_DATA_REC_FINISHED);
				msg.obj = compleOrder;
				mHandle.sendMessage(msg);
				LogUtils.v("BroadObservable433 checkValide success.");
			} else {
				Message msg = mHandle.obtainMessage(MSG_DATA_REC_ERR);
				mHandle.sendMessage(msg);
				LogUtils.v("BroadObservable433 checkValide fail.");
			}
		}
	}

	/**
	 * @Description: 重置参数
	 */
	private void reset() {
		// msgId and capacity are left unchanged, so the instance keeps accepting the same message
		// id.
		tCkLen = (byte) -1;
		pkgTotalLen = 0;
		mNameLen = (byte) 0;
		mName = null;
		if (null != mBufRecData) {
			mBufRecData.clear();
		}
		mBufRecData = null;
		mPkNums = 0;
		mRecPks = 0;
		if (null != mLs) {
			mLs.clear();
		}
		mRecList.clear();
	}

	/**
	 * @Description: 销毁自己,从被观察者列表中删除自己
	 */
	public void destroySelf() {
		if (null != mBufRecData) {
			mBufRecData.clear();
		}
		mBufRecData = null;
		if (null != mLs) {
			mLs.clear();
		}
		// mLs is set to null, so the instance should not receive packets after this call.
		mLs = null;
		if (null != mRecList) {
			mRecList.clear();
		}
		BroadObservable433.getInstance().deleteObserver(this);
		LogUtils.v("BroadObservable433 remove observers queue.");
	}
}
