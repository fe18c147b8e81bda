/*
 * Reads a log file named in the intent on a background HandlerThread, shows its text, and on
 * request writes that text to a new file. onCreate starts the thread, builds a Handler on its
 * looper and posts the read. The result is stored in logText and shown through runOnUiThread. The
 * save button reuses logText, so a save before the read finishes, or when no File extra was given,
 * reports an empty log. onDestroy drops pending work and stops the thread.
 */
package com.fendavik.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.databinding.ActivityLogBinding;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;

/**
 * Shows the log file passed as the File extra "LOG_FILE" and can copy its text into public
 * Documents/TelvobexSEE_Log.
 */
public class LogActivity extends AppCompatActivity  {
    /*TAG*/
    private static final String TAG="LogActivity";
    /*Binding*/
    ActivityLogBinding viewBinding=null;

    /*View task*/
    private Handler handler;
    /**
     * Background thread used only for reading the log; its looper backs handler.
     */
    private HandlerThread handlerThread;
    /*Data*/
    private File logFile=null;
    /**
     * Written on the background thread and read on the UI thread by the text view update and the
     * save button.
     */
    private String logText=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding=ActivityLogBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        viewBinding.logReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpLastTask();
            }
        });
        // The thread must be started before getLooper, which waits until the looper is ready.
        initThread();
        handler=new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reading runs off the UI thread; only setText is posted back, since views may be
                // touched only on the UI thread.
                logText=loadLogText();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(logText!=null) {
                            viewBinding.logTextView.setText(logText);
                        }
                    }
                });
            }
        });
        viewBinding.logSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFile(logText);
            }
        });
    }

    /*Thread*/
    private void initThread(){
        handlerThread=new HandlerThread("ReadLog");
        handlerThread.start();
    }

    /*Load File*/
    private String loadLogText(){
        Intent intent=getIntent();
        Serializable serializable=intent.getSerializableExtra("LOG_FILE");
        // A missing or non-File extra leaves logFile null, so the method returns null and nothing
        // is shown.
        if(serializable!=null&&serializable instanceof File) {
            logFile = (File) serializable;
        }else{
            Toast.makeText(this,"Log File is empty", Toast.LENGTH_SHORT).show();
        }
        // data is created whenever a file is given, so an unreadable file yields "" or the lines
        // read so far, rather than null.
        StringBuilder data=null;
        if(logFile!=null) {
             data = new StringBuilder();
             BufferedReader buffer=null;
             FileInputStream fileInputStream=null;
             try {
                 fileInputStream=new FileInputStream(logFile);
                 buffer = new BufferedReader(new InputStreamReader(fileInputStream));
                 // Each line gets "\n", so CRLF endings become LF and a last line without a
                 // newline gains one.
                 for (String line = buffer.readLine(); line != null; line = buffer.readLine()) {
                     data.append(line + "\n");
                 }
             } catch (FileNotFoundException e) {
                 e.printStackTrace();
             } catch (IOException e) {
                 e.printStackTrace();
             }finally {
                 if(buffer!=null){
                     try {
                         buffer.close();
                     } catch (IOException e) {
                         e.printStackTrace();
                     }
                 }
                 if(fileInputStream!=null){
                     try {
                         fileInputStream.close();
                     } catch (IOException e) {
                         e.printStackTrace();
                     }
                 }
             }
        }
        return (data!=null)?data.toString():null;
    }

    private void saveFile(String log){
        if(logText!=null){
            // If the folder cannot be created, opening the file below throws
            // FileNotFoundException, which is only logged.
            File dir=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)+"/"+"TelvobexSEE_Log");
            File file;
            if(!dir.exists()){
                dir.mkdirs();
            }
            // Named by System.currentTimeMillis() plus ".log", so each save normally makes a new
            // file.
            file=new File(dir,System.currentTimeMillis()+".log");
            FileOutputStream fileOutputStream=null;
            BufferedWriter writer=null;
            try {
                // false truncates any file of the same name instead of appending.
                fileOutputStream=new FileOutputStream(file,false);
                writer=new BufferedWriter(new OutputStreamWriter(fileOutputStream));
                try {
                    writer.write(log);
                    writer.flush();
                    // The success toast is shown after write and flush but before close, so a
                    // flush error skips the toast.
                    Toast.makeText(this,String.format("%s%s",getString(R.string.LOG文件路径),dir.getAbsolutePath()),Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }finally {
                // The writer is closed first so buffered text reaches the stream; the stream is
                // then closed on its own in case the writer was never built.
                if(writer!=null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(fileOutputStream!=null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            Toast.makeText(this,"Log File is empty", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            // Pending posts are removed before quitting, so a read that has not begun is dropped.
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        if(handlerThread!=null){
            // quitSafely lets a read already in progress finish before the looper stops.
            handlerThread.quitSafely();
            handlerThread=null;
        }
    }

    @Override
    public void onBackPressed() {
        jumpLastTask();
    }

    /*关闭当前页面*/
    private void jumpLastTask(){
        finish();
    }
}
