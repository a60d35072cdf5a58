/*
 * Binds each SleepSong to a grid cell with its small cover and name, tinting the cell whose
 * position equals now while the service's player is playing; a tap hands the cell's position and
 * song to the service's PlayCenter.action. now is a public field the owner sets and then rebinds,
 * since the adapter never changes it. setService must come before any cell binds or is tapped,
 * because both read mService.
 */
package com.garsatix.hypnosis;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of tracks: small cover and name, the playing one marked; a tap plays it through the service.
 */
public class SleepSongsAdapter extends RecyclerView.Adapter<SleepSongsAdapter.ViewHolder> {
    public int now;
    private Context context;
    /**
     * Starts empty so getItemCount is 0 before setSleepSongs; the list given later is held by
     * reference.
     */
    private List<SleepSong> sleepSongs = new ArrayList<>();
    private MyService mService;

    public SleepSongsAdapter(Context context) {
        this.context = context;
    }

    public void setSleepSongs(List<SleepSong> sleepSongs) {
        this.sleepSongs = sleepSongs;
        notifyDataSetChanged();
    }

    public void setService(MyService mService) {
        this.mService = mService;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sleep_song, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SleepSong sleepSong = sleepSongs.get(position);
        holder.cover.setBackgroundResource(sleepSong.getSmallCover());
        holder.name.setText(sleepSong.getName());
        // Both must hold, so the current track is shown unmarked while paused.
        boolean playing = position == now && mService.playCenter.mediaPlayer.isPlaying();
        // parseColor reads #AARRGGBB, so the mark is a half-transparent tint; every other cell is
        // reset to transparent because recycled holders keep their old background.
        holder.itemView.setBackgroundColor(playing ? Color.parseColor("#8051B7CA") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it stays right if items move after binding,
                // while sleepSong is the one captured at bind.
                mService.playCenter.action(holder.getAdapterPosition(), sleepSong);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sleepSongs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.item_cover);
            name = itemView.findViewById(R.id.item_name);
        }
    }
}
