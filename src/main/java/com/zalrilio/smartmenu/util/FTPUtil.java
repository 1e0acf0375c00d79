/*
 * Uploads a local file to the "/errlog" directory of a fixed FTP server with the commons-net
 * FTPClient. Both overloads follow the same order: connect, log in and check the reply, create and
 * enter the directory, switch to passive mode, stream the file, then disconnect in a finally
 * block. The single-argument overload reads from the external storage root, while the two-argument
 * overload takes the local folder as a parameter and reports storeFile's own result.
 */
package com.zalrilio.smartmenu.util;

import android.os.Environment;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * <p>FTP上传</p>
 */
public class FTPUtil {

    /**
     * Returns "1" once login succeeds and storeFile has been called, "0" if login fails or on an
     * I/O error.
     */
    public static String ftpUpload( String fileName ) {

        final String url = "ftp.example";
        final String port = "21";
        final String username = "<ftp-user>";
        final String password = "<ftp-password>";
        final String ftpDir = "/errlog";
        // fileName is appended with no separator, so it must begin with one: "/a.log" gives the
        // storage root followed by "/a.log".
        String path = Environment.getExternalStorageDirectory().toString();
        String statusStr = "0";

        FTPClient ftpClient = new FTPClient();

        try {
            // parserInt turns "21" into 21; an unparsable port string would become 0.
            ftpClient.connect( url, DataUtils.parserInt( port ) );
            boolean isLogined = ftpClient.login( username, password );
            int reply = ftpClient.getReplyCode();
            // The reply code is the one from the login command, so both the login flag and that
            // code must indicate success.
            if ( !isLogined || !FTPReply.isPositiveCompletion( reply ) ) {
                statusStr = "0";
            } else {
                // makeDirectory's result is ignored, so a directory that already exists does not
                // stop the upload.
                ftpClient.makeDirectory( ftpDir );
                ftpClient.changeWorkingDirectory( ftpDir );
                ftpClient.setBufferSize( 1024 );
                ftpClient.setControlEncoding( "UTF-8" );
                ftpClient.enterLocalPassiveMode();
                FileInputStream inputStream = new FileInputStream( path + fileName );

                try {
                    // The remote path is absolute: "/errlog" + "/a.log" gives "/errlog/a.log".
                    ftpClient.storeFile( ftpDir + fileName, inputStream );
                } finally {
                    inputStream.close();
                }

                statusStr = "1";
            }

        } catch ( IOException e ) {
            // Any I/O error before storeFile returns leaves statusStr at "0".
            e.printStackTrace();
        } finally {
            try {
                // Disconnect runs even when connect itself failed.
                ftpClient.disconnect();
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        }

        return statusStr;
    }


    /**
     * Description: 向FTP服务器上传文件.
     *
     * @param fileNamePath 本地文件路径
     * @param fileName 上传后的文件名
     * @return 成功返回"1"，否则返回"0"
     */
    public static String ftpUpload(String fileNamePath,String fileName ) {
        final String Address = "ftp.example";
        final String Port = "21";
        final String UserName ="<ftp-user>";
        final String Pwd = "<ftp-password>";

        final String ftpDir = "/errlog";
        String statusStr = "0";
        FTPClient ftpClient = new FTPClient();

        try {
            ftpClient.connect( Address, DataUtils.parserInt( Port ) );
            boolean isLogined = ftpClient.login( UserName, Pwd );
            int reply = ftpClient.getReplyCode();
            if ( !isLogined || !FTPReply.isPositiveCompletion( reply ) ) {
                statusStr = "0";
            } else {
                ftpClient.makeDirectory( ftpDir );
                ftpClient.changeWorkingDirectory( ftpDir );
                ftpClient.setBufferSize( 1024 );
                ftpClient.setControlEncoding( "UTF-8" );
                ftpClient.enterLocalPassiveMode();

                FileInputStream inputStream = new FileInputStream( fileNamePath+ fileName );
                try {
                    // The file is stored relative to the working directory set earlier, and the
                    // status follows storeFile's boolean result.
                    statusStr = ftpClient.storeFile( fileName, inputStream ) ? "1" : "0";
                } finally {
                    inputStream.close();
                }
            }

        } catch ( IOException e ) {
            e.printStackTrace();
        } finally {
            try {
                ftpClient.disconnect();
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        }
        return statusStr;
    }

}
