package com.quavatro.meelivevideo;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Mixes up to PLAYER_MAX_NUM pipes into one playback track. Pipe k owns the PIPE_SIZE-byte slot at
 * k*PIPE_SIZE in voiceBuffer.
 */
class  MultiAudioTracksManager {
    public  static  int PLAYER_MAX_NUM = 10;

    // Create Pipe according to the number of audio data sources
    // All audio data are filled into the shared voiceBuffer ,then is mixing individually in the native layer
    private byte[] voiceBuffer = new byte[Pipe.PIPE_SIZE *PLAYER_MAX_NUM];
    /**
     * One flag per slot: 1 when that pipe delivered a full PIPE_SIZE block this tick.
     */
    private byte[] voiceBufferFlag = new byte[PLAYER_MAX_NUM];
    private List<Pipe> pipeList = new ArrayList<Pipe>();
    private Thread monitorThread = null;
    private Object notifyObj = new Object();
    private ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(Pipe.PIPE_SIZE *PLAYER_MAX_NUM);//directly call the native layer
    private ByteBuffer mByteBufferFlag = ByteBuffer.allocateDirect(PLAYER_MAX_NUM);

   /**
    *desc:called to add one track which needs to mix into mic
    *param:
    streamType int: the type of the audio stream. See STREAM_VOICE_CALL, STREAM_SYSTEM, STREAM_RING, STREAM_MUSIC, STREAM_ALARM, STREAM_NOTIFICATION, and STREAM_DTMF
    sampleRateInHz int:the initial sink frequency rate expressed in Hertz
    channelConfig int:describes the configuration of the audio channels.See CHANNEL_OUT_MONO and CHANNEL_OUT_STEREO
    audiFormat int:the format in which the audio data is represented. See ENCODING_PCM_16BIT and ENCODING_PCM_8BIT
    bufferSizeInBytes int:the total size (in bytes) of the buffer where audio data is read from for playback. If using the AudioTrack in streaming mode, you can write data into this buffer in smaller chunks than this size.
    If using the AudioTrack in static mode, this is the maximum size of the sound that will be played for this instance. See getMinBufferSize(int, int, int) to determine the minimum required buffer size for the successful creation of an AudioTrack instance in streaming mode.
    Using values smaller than getMinBufferSize() will result in an initialization failure.
    mode int:streaming or static buffer. See MODE_STATIC and MODE_STREAM
    */



    public Pipe addOneTrack(int streamType,int sampleRateInHz,int channelConfig,int audiFormat,int bufferSizeInBytes,int mode){
        // All list and buffer state is guarded by notifyObj. The monitor thread holds it except
        // while inside wait().
        synchronized (notifyObj){
            // Only the first track's parameters configure the shared AudioTrack; later callers'
            // parameters are ignored while the thread runs.
            if(monitorThread == null){
                System.out.println("==================monitorThread start=====");
                monitorThread = new Thread(new MyRunnable(streamType,sampleRateInHz,channelConfig,audiFormat,bufferSizeInBytes,mode));
                monitorThread.setName("TrackMonitor");
                monitorThread.start();//a single monitor thread plays the mix of all tracks
            }
            // A full list returns null, but the monitor thread is started anyway.
            if(pipeList.size() >= PLAYER_MAX_NUM){
                SDKToolkit.INKELOGE("dev","numbers of pipeList equal PLAYER_MAX_NUM");
                return null;
            }
            // The slot follows the current count; for example, the third pipe writes at
            // 2*PIPE_SIZE.
            Pipe newPipe = new Pipe(voiceBuffer,pipeList.size()*Pipe.PIPE_SIZE);
            pipeList.add(newPipe);//add track
            return newPipe;
        }
    }

    // called to delete one track which needs to mix into mic
    public void removeTrack(Pipe p){
        synchronized (notifyObj){
            int i = pipeList.indexOf(p);
            if (i>=0){
                System.arraycopy(voiceBuffer, (i+1)*Pipe.PIPE_SIZE, voiceBuffer,i*Pipe.PIPE_SIZE,(pipeList.size()-i-1)*Pipe.PIPE_SIZE);
                pipeList.remove(p);
                // Reassigns every remaining pipe to slot j so slots stay contiguous after a
                // removal.
                for (int j = 0; j<pipeList.size(); j++){
                    pipeList.get(j).setBuffer(voiceBuffer, j * Pipe.PIPE_SIZE);
                }
            }
        }
    }

    class MyRunnable implements Runnable
    {
        int streamType;
        int sampleRateInHz;
        int channelConfig;
        int audioFormat;
        int bufferSizeInBytes;
        int mode;
        MyRunnable( int streamType,int sampleRateInHz,int channelConfig,int audioFormat,int bufferSizeInBytes,int mode){
            this.streamType =  streamType;
            this.sampleRateInHz = sampleRateInHz;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
            this.bufferSizeInBytes = bufferSizeInBytes;
            this.mode = mode;

        }

        @Override
        public void run()
        {
            synchronized (notifyObj){
                android.media.AudioTrack track = new android.media.AudioTrack(streamType,sampleRateInHz,channelConfig,audioFormat,bufferSizeInBytes,mode);
                try {
                    track.play();
                }catch (Exception e){
                    SDKToolkit.INKELOGE("dev","Exception e:"+e.toString());
                }


                long startTs = System.currentTimeMillis();
                long count = 1;
                while(true){
                    // Paces one block per PIPE_SIZE bytes at sampleRate*2 channels*2 bytes per
                    // second. At 44100 Hz that is 176400 bytes/s. Block k is due
                    // k*PIPE_SIZE*1000/176400 ms after start, so lateness is not carried forward.
                    long waitTime = count*Pipe.PIPE_SIZE*1000/(sampleRateInHz*2*2) - (System.currentTimeMillis() - startTs);
                    if(waitTime <= 0){
                        // Behind schedule, it waits 1 ms, since wait(0) would block until
                        // notified.
                        waitTime = 1;
                    }

                    try
                    {
                        // wait releases notifyObj, letting addOneTrack and removeTrack run between
                        // ticks.
                        notifyObj.wait(waitTime);
                    }catch (Throwable e)
                    {
                        e.printStackTrace();
                        System.out.println("==========read a data===========3===============" + e);
                    }

                    int len = pipeList.size();
                    // The thread ends once every pipe is removed; the next addOneTrack then starts
                    // a new one.
                    if(len<=0){
                        break;
                    }

                    // flag stays true only if no pipe had a full block; that tick then mixes and
                    // writes nothing.
                    boolean flag = true;
                    for(int i=0; i<len; i++){
                        voiceBufferFlag[i] = (pipeList.get(i).readData() == Pipe.PIPE_SIZE)?(byte)1:(byte)0;
                        if(voiceBufferFlag[i]!=0)
                            flag = false;
                    }
                    if(!flag){
                        mByteBuffer.rewind();
                        mByteBuffer.put(voiceBuffer);
                        mByteBufferFlag.rewind();
                        mByteBufferFlag.put(voiceBufferFlag);
                        Pipe.mixPcmData(mByteBuffer, Pipe.PIPE_SIZE, pipeList.size(), mByteBufferFlag);

                        // flip returns position to 0 so the mixed block is read from the start of
                        // the buffer.
                        mByteBuffer.flip();
                        mByteBuffer.get(voiceBuffer, 0, Pipe.PIPE_SIZE);

                        track.write(voiceBuffer, 0, Pipe.PIPE_SIZE);
                        AudioTrack.AudioPlayDataCallback(mByteBuffer,0,Pipe.PIPE_SIZE);
                   }
                    count++;
                }
                try {
                    track.stop();
                    track.release();
                }catch (Exception e){
                    SDKToolkit.INKELOGE("dev","Exception e:"+e.toString());
                }

                // Cleared while still holding notifyObj, so addOneTrack sees null only after the
                // track is released.
                monitorThread = null;
            }
        }
    }
}
