/*
 * Builds and sends the plain-text UDP frames of this protocol. decode turns hex digit pairs into
 * raw characters for the frame markers, formatString wraps a body between the decode("02") and
 * decode("03") characters, and the pad methods give fixed-width numeric fields. sendUDP sends one
 * frame from a given local port, waits on the same socket for a reply and reduces the outcome to a
 * one-character status code.
 */
package com.zalrilio.smartmenu.udp;

import com.zalrilio.smartmenu.util.LogX;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UDPUtil {
	
	/**
	 * Digit table for decode; only upper-case hex digits are found in it.
	 */
	public static String hexString="0123456789ABCDEF";
	
	public static  String formatString(String str) {
		String value = decode("02")+str+decode("03");
		return value;
	}
	
	/**
	 * 消息长度格式化
	 */
	public static String  padLenght(int value){
		// Left-pads with zeros to at least five characters, e.g. 1 becomes 00001; longer numbers
		// are kept whole.
		String padded=String.valueOf(value);
		int a=padded.length();
		for(int i=a;i<5;i++){
			padded="0"+padded;
		}
		return padded;
	}
	
	
	

	/**
	 * 序号补足12位(String)
	 */
	public static String padString(String value) {
		// Prepending twelve zeros and keeping the last twelve characters pads short values and
		// cuts long ones to their last 12, e.g. 12345 becomes 000000012345.
		value = "000000000000"+value;
		value = value.substring(value.length()-12);
		return value;
	}
	
	/**
	 * 序号补足12位(Long)
	 */
	public static String padLong(Long value) {
		// Same padding for a Long; a null value throws on toString.
		String strv = "000000000000"+value.toString();
		strv = strv.substring(strv.length()-12);
		return strv;
	}
	
	
	/**
	 * 16进制字符串转字符串
	 */
	  public static String decode(String bytes) {  
		    // Each digit pair gives one byte, the first digit's index shifted left four bits ORed
		    // with the second's, so "41" gives 4<<4|1; an odd-length input throws on charAt.
		    ByteArrayOutputStream baos = new ByteArrayOutputStream(  
		    bytes.length() / 2);  
		    // 将每2位16进制整数组装成一个字节  
		    for (int i = 0; i < bytes.length(); i += 2)  
		     baos.write((hexString.indexOf(bytes.charAt(i)) << 4 | hexString.indexOf(bytes  
		    .charAt(i + 1))));  
		    return new String(baos.toByteArray());  
	  }  

	  
	  
	  
	  
	  /**
	   * 
	   * @param ip	    IP地址
	   * @param host    端口号
	   * @param msg	    要发送的数据包
	   * @param timeout 超时时间
	   * @param my_port 本地端口号 
	   */
	  public static String  sendUDP(String  ip,int host,String msg,int timeout,int my_port){
		    
		    // Returns 2 for a SocketException, 3 for an unknown host, 4 for another I/O error
		    // while sending, 5 when the receive fails or times out, 1 for the expected
		    // acknowledgement and 0 for any other reply.
		    LogX.v("TSM_MENU", "Send MSG："+msg);
		  
	        DatagramSocket socket_send = null;

	        
	        try {
	        	socket_send = new DatagramSocket(my_port);	        	
				InetAddress loc_addr = InetAddress.getByName(ip); 
				DatagramPacket packet = new  DatagramPacket(msg.getBytes(), msg.getBytes().length, loc_addr, host); 
				// The timeout only bounds the receive below; zero waits without limit.
				socket_send.setSoTimeout(timeout);
				socket_send.send(packet);
				
				LogX.v("TSM_MENU", "Send MSG 长度："+msg.length());
				LogX.v("TSM_MENU", "端口号1："+socket_send.getPort());
				LogX.v("TSM_MENU", "send_port："+socket_send.getLocalPort());
				LogX.v("TSM_MENU", "LocalSocketAddress："+socket_send.getLocalAddress());
			} catch (SocketException e) {
				e.printStackTrace();
				if(socket_send!=null){
					socket_send.close();
				}
				return "2";
			} catch (UnknownHostException e) {
				e.printStackTrace();
				if(socket_send!=null){
					socket_send.close();
				}
				return "3";
			} catch (IOException e) {
				e.printStackTrace();
				if(socket_send!=null){
					socket_send.close();
				}
				return "4";
			}
	        
      	   // Receiving on the sending socket means the reply must come back to my_port.
      	   try {
       		 	byte data[] = new byte[1024 *10];// 构造接收数据的数据包.
				DatagramPacket packet2 = new DatagramPacket(data, data.length);
				socket_send.receive(packet2);
				
				String result=new String(packet2.getData(), packet2.getOffset(),packet2.getLength());
				
				LogX.v("TSM_MENU", "ACK-->"+ result);
				LogX.v("TSM_MENU", "ACK-->"+ result.length());
				
				socket_send.close();
				// Matches the acknowledgement ReadACKThread builds, whose last character is its 1
				// or 0 length-check flag.
				if(result.startsWith(UDPUtil.decode("05"))&&result.endsWith("1")){
					return "1";
				}else{
					socket_send.close();
					return "0";
				}
		   } catch (IOException e) {
			  	socket_send.close();
				return "5";
		   }
	  }
	  
	  
	  public static  boolean ping(String ip,int port) {  

		new StringBuffer()  
				.append("http://").append(ip).append(":").append(port);  

		return true;  
	  }  
}
