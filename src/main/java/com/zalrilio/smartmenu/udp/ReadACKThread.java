/*
 * Waits on a background thread for one UDP datagram on local port 43014 and checks that its
 * declared body length matches the real body. It then answers the address set through setCommu_ip
 * with an acknowledgement built from UDPUtil helpers. The outcome goes to the Handler set through
 * setMyMessageHandler as ACK_SUCCESS, ACK_DATA_FAILT or ACK_FAILT, so the handler and address must
 * be set before start(). The received text stays in result, which getStringMsg later searches.
 */
package com.zalrilio.smartmenu.udp;

import android.os.Handler;
import android.os.Message;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.LogX;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ReadACKThread extends Thread {

	private DatagramSocket socket;
	
	/**
	 * Text of the received datagram; empty until run receives one, and read by getStringMsg.
	 */
	private String result="";
	
	/**
	 * Destination port of the reply; 0 makes run fall back to 8668.
	 */
	private int port;
	
	private static final Logger logger = LoggerFactory.getLogger();
	
	/**
	 * Receives the outcome code of run; cancel replaces it so a late outcome goes nowhere useful.
	 */
	private Handler myMessageHandler;
	
	public Handler getMyMessageHandler() {
		return myMessageHandler;
	}

	public void setMyMessageHandler(Handler myMessageHandler) {
		this.myMessageHandler = myMessageHandler;
	}

	public DatagramSocket getSocket() {
		return socket;
	}

	public void setSocket(DatagramSocket socket) {
		this.socket = socket;
	}

	/**
	 * Host name or address of the reply, resolved in run with InetAddress.getByName.
	 */
	private String commu_ip ;
	
	public String getCommu_ip() {
		return commu_ip;
	}

	public void setCommu_ip(String commu_ip) {
		this.commu_ip = commu_ip;
	}
	
	
	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * Drops a wait that is no longer wanted: its outcome goes to a handler that ignores it, and
	 * the socket is closed so that the port is free for the next reader.
	 */
	public void cancel() {
		myMessageHandler = new Handler();
		if (socket != null) {
			socket.close();
		}
		interrupt();
	}

	@Override
	public void run() {
		// Kept in a local so the finally block closes the socket this run opened even if setSocket
		// or cancel touches the field.
		DatagramSocket bound = null;
		try {
        	// A bind failure, for example while another reader still holds port 43014, ends in the
        	// ACK_FAILT branch.
        	socket = bound = new DatagramSocket(43014);	
        	byte data[] = new byte[1024];// 构造接收数据的数据包.
			DatagramPacket packet2 = new DatagramPacket(data, data.length);
			// A receive that waits longer than 10 seconds throws and reports ACK_FAILT.
			socket.setSoTimeout(10000);
			socket.receive(packet2);
			result=new String(packet2.getData(), packet2.getOffset(),packet2.getLength());
			LogX.v("TSM_MENU", "DATA-->" +result);
			LogX.v("TSM_MENU", "DATA-->" + result.getBytes().length);
			
			// Characters 23 to 27 hold the declared body length and the body starts at 28; a
			// datagram shorter than 28 characters throws and reports ACK_FAILT.
			String data_leng=result.substring(23,28);
			
			// The body is measured in UTF-8 bytes rather than characters, so a body of two Chinese
			// characters counts as 6.
			byte[] datatemp = result.substring(28).getBytes("utf-8");
			
			int data_length = datatemp.length;
			int step_result;
			
			// An unparsable length becomes 0, which still matches an empty body.
			try{
				
				step_result = DataUtils.parserInt(data_leng);
				
			}catch(Exception e){
				e.printStackTrace();
				step_result = 0;
			}
			// step_result is reused as the flag that ends the reply: declared 00005 with body
			// hello gives 1, any mismatch gives 0.
			if(step_result == data_length){
				step_result = 1;
			}else{
				step_result = 0;
			}
			
			//记录序号
			String sno=new String(packet2.getData(), packet2.getOffset(),packet2.getLength()).substring(1, 11);
			//收到ACK，返回
			String ack_msg=UDPUtil.decode("05")+sno+UDPUtil.padString("0")+UDPUtil.padLenght(1)+step_result;
			InetAddress loc_addr = InetAddress.getByName(commu_ip);
			
			if(this.port == 0){
				this.port = 8668;
			}
			
			DatagramPacket packet_ack = new  DatagramPacket(ack_msg.getBytes(), ack_msg.getBytes().length, loc_addr, port); 
			// The reply leaves from the receiving socket, so its source port is 43014.
			socket.send(packet_ack);
			
			LogX.v("TSM_MENU", "Send ACK 长度："+ack_msg.length());
			logger.debug("回复ACK-->"+ack_msg);

			// The handler hears the result only after the reply is sent; a failed send reports
			// ACK_FAILT instead.
			if(step_result == 1){
				Message msg = new Message();
				msg.what = ConstantCode.ACK_SUCCESS;
				myMessageHandler.sendMessage(msg);
				logger.debug("注册回复ACK结果--> ACK_SUCCESS ");
			}else{
				Message msg = new Message();
				msg.what = ConstantCode.ACK_DATA_FAILT;
				myMessageHandler.sendMessage(msg);
				logger.debug("注册回复ACK结果--> ACK_DATA_FAILT ");
			}
			
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = ConstantCode.ACK_FAILT;
			myMessageHandler.sendMessage(msg);
			logger.debug("注册回复ACK结果--> ACK_FAILT ");
		} finally {
			if (bound != null) {
				bound.close();
			}
		}
	}
	
	
	/**
	 * 获得ACK信息
	 */
	public String getStringMsg(String msg){
		// Returns the text after the first occurrence of msg up to the next decode("03")
		// character; it is null when nothing follows msg and empty when no end character follows.
		String value = null;
		try{
			if(result!=null){
				int start = result.indexOf(msg);
				start = start+msg.length();
				String newStr = null;
				if(start<result.length()){
					newStr = result.substring(start);
				}
				if(newStr!=null){
					int end_x03 = newStr.indexOf(UDPUtil.decode("03"));
					newStr = newStr.substring(0,end_x03);
					value = newStr;
				}
			}
		}catch(Exception e){
			logger.debug("注册回复ACK结果--> ACK_FAILT "+e.getMessage());
			value = "";
		}
		return value;
	}
}
