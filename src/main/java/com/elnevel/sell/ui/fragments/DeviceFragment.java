package com.elnevel.sell.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.activitys.AuthActivity;

/**
 * First step of reading a customer's ID card: the user picks the model of the Bluetooth reader
 * (读卡器类型：101 ChinaVision，102 Synthesis，103 Senter) and starts. The reader screen then
 * reads the card, and the card goes on to the portrait check for the customer number passed in
 * as {@link AuthActivity#CLIENT_NO}.
 */
public class DeviceFragment extends Fragment {

    private static final int[] DEVICE_TYPES = {101, 102, 103};
    private static final String[] DEVICE_NAMES = {"华视读卡器", "神思读卡器", "森锐读卡器"};

    private int mSelected = -1;
    private String mClientNo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClientNo = getArguments() == null ? null : getArguments().getString(AuthActivity.CLIENT_NO);
        if (savedInstanceState != null) {
            mSelected = savedInstanceState.getInt("selected", -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_model, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new DeviceAdapter());
        root.findViewById(R.id.start_btn).setOnClickListener(v -> start());
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected", mSelected);
    }

    private void start() {
        if (mSelected < 0) {
            Toast.makeText(getActivity(), "请选择读卡器型号", Toast.LENGTH_SHORT).show();
            return;
        }
        BluetoothFragment reader = new BluetoothFragment();
        Bundle args = new Bundle();
        args.putInt("DeviceType", DEVICE_TYPES[mSelected]);
        args.putString(AuthActivity.CLIENT_NO, mClientNo);
        reader.setArguments(args);
        reader.setOnReadIDCardCallBack(this::showPortrait);
        getFragmentManager().beginTransaction()
                .replace(R.id.container, reader)
                .addToBackStack(BluetoothFragment.class.getName())
                .commitAllowingStateLoss();
    }

    private void showPortrait(com.elnevel.sell.data.model.IDCard.Result result) {
        if (result == null || getFragmentManager() == null) {
            return;
        }
        PortraitFragment portrait = new PortraitFragment();
        Bundle args = new Bundle();
        args.putParcelable("IDCARD_RESULT", result);
        args.putString("CLIENT_PHONE", mClientNo);
        portrait.setArguments(args);
        // The reader pops itself right after this callback. Posting queues the portrait behind
        // that pop, so the portrait check replaces this list instead of being popped.
        final android.support.v4.app.FragmentManager manager = getFragmentManager();
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> manager.beginTransaction()
                .replace(R.id.container, portrait)
                .addToBackStack(PortraitFragment.class.getName())
                .commitAllowingStateLoss());
    }

    private class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_model, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            holder.name.setText(DEVICE_NAMES[position]);
            holder.check.setSelected(position == mSelected);
            holder.check.setVisibility(position == mSelected ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> {
                mSelected = holder.getAdapterPosition();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return DEVICE_TYPES.length;
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView check;
            final TextView name;

            Holder(View itemView) {
                super(itemView);
                check = itemView.findViewById(R.id.img_check);
                name = itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
