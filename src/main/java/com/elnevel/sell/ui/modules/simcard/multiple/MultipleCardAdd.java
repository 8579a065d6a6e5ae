/*
 * Plain value holder that pairs a phone string and a SIM string with the InputView they belong to,
 * so the view can be reached again from the pair. Every field can be changed through its setter,
 * and no value is checked.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import com.lorritia.core.ui.widget.input.InputView;

public class MultipleCardAdd {
    private String inputPhone;
    private String inputSim;
    private InputView phoneView;

    public MultipleCardAdd(String inputPhone, String inputSim, InputView phoneView) {
        this.inputPhone = inputPhone;
        this.inputSim = inputSim;
        this.phoneView = phoneView;
    }

    public InputView getPhoneView() {
        return phoneView;
    }

    public void setPhoneView(InputView phoneView) {
        this.phoneView = phoneView;
    }

    public String getInputPhone() {
        return inputPhone;
    }

    public void setInputPhone(String inputPhone) {
        this.inputPhone = inputPhone;
    }

    public String getInputSim() {
        return inputSim;
    }

    public void setInputSim(String inputSim) {
        this.inputSim = inputSim;
    }
}
