/*
 * Plays music through one MediaPlayer and short effects through a SoundPool, reading every file
 * from the snd/ folder of the app assets. loadSounds builds both players, skipping any that
 * already exists. release or destroy stops the music and frees both players, after which every
 * play call does nothing until loadSounds runs again. playBgm keeps this object as the completion
 * listener so the track restarts when it ends, while playJingle removes it so the track plays
 * once. The volume chosen by setVolume applies to the next track start and to each effect play.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;

public final class SoundManager
    implements MediaPlayer.OnCompletionListener
{

    SoundManager(AssetManager assetmanager)
    {
        soundPool = null;
        mediaPlayer = null;
        volume = 1.0F;
        assetManager = assetmanager;
        soundIds = new int[seFiles.length];
    }

    /**
     * Caller must have checked that mediaPlayer is non-null, since reset runs unconditionally;
     * reset returns the player to the idle state so a new data source can be set. If the file
     * cannot be opened, the player is left reset and silent.
     */
    private void startTrack(int trackIndex)
    {
        if(mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.seekTo(0);
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        try
        {
        	AssetFileDescriptor descriptor = assetManager.openFd("snd/" + bgmFiles[trackIndex]);
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
        catch(IOException ioexception) { }
    }

   
    /**
     * The MediaPlayer is primed with the first music file; the SoundPool mixes up to four effect
     * streams, and soundIds[i] receives the id for seFiles[i]. A file that fails to open keeps
     * whatever id its slot held before, which is 0 on the first load.
     */
    private boolean initPlayers()
    {
        if(mediaPlayer == null)
        {
            mediaPlayer = new MediaPlayer();
            if(mediaPlayer == null)
                return false;
            try
            {
            	AssetFileDescriptor fd = assetManager.openFd("snd/" + bgmFiles[0]);
            	mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            catch(IOException ioexception) { }
            mediaPlayer.setOnCompletionListener(this);
        }
        if(soundPool == null)
        {
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            for(int i = 0; i < seFiles.length; i++)
                try
                {
                	AssetFileDescriptor fd = assetManager.openFd("snd/" + seFiles[i]);
                    soundIds[i] = soundPool.load(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength(), 1);
                    fd.close();
                }
                catch(IOException ioexception1) { }

        }
        System.gc();
        return true;
    }

    private void releasePlayers()
    {
        if(mediaPlayer != null)
        {
            if(mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(soundPool != null)
        {
            soundPool.release();
            soundPool = null;
        }
    }

    public final void stopMusic()
    {
        if(mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
    }

    /**
     * soundIndex must lie between 0 and 11 to index both soundIds and seVolumes; the seVolumes
     * entry is passed as the SoundPool priority, loop 0 plays once, and rate 1.0 is normal speed.
     */
    public final void playSE(int soundIndex)
    {
        if(soundPool != null)
            soundPool.play(soundIds[soundIndex], volume, volume, seVolumes[soundIndex], 0, 1.0F);
    }

    public final void loadSounds()
    {
        initPlayers();
    }

    public final void playJingle(int trackIndex)
    {
        if(mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(null);
            startTrack(trackIndex);
        }
    }

    public final void release()
    {
        stopMusic();
        releasePlayers();
    }

    public final void playBgm(int trackIndex)
    {
        if(mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(this);
            startTrack(trackIndex);
        }
    }

    public final void destroy()
    {
        stopMusic();
        releasePlayers();
    }

    /**
     * level must be 0 to 7: level 2 gives 75 / 100 = 0.75, and levels 5 to 7 mute. A track already
     * playing keeps its old volume.
     */
    public final void setVolume(int level)
    {
        volume = volumeLevels[level] / 100F;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        mediaplayer.seekTo(0);
        mediaplayer.start();
    }

    private static final String seFiles[] = {
        "enter.ogg", "cursor.ogg", "ware_01.ogg", "ware_02.ogg", "ware_03.ogg", "secchi.ogg", "cycle.ogg", "01.ogg", "03.ogg", "04.ogg", 
        "05.ogg", "kougeki.ogg"
    };
    private static final String bgmFiles[] = {
        "m01.ogg", "m04.ogg", "m02.ogg", "melody.ogg", "m06.ogg", "m05.ogg", "win.ogg", "lose.ogg", "game_over.ogg"
    };
    private static final short volumeLevels[] = {
        100, 95, 75, 50, 25, 0, 0, 0
    };
    private static final short seVolumes[] = {
        11, 10, 7, 7, 7, 6, 6, 9, 8, 8, 
        8, 8
    };
    private AssetManager assetManager;
    private SoundPool soundPool;
    private int soundIds[];
    private MediaPlayer mediaPlayer;
    private float volume;

}
