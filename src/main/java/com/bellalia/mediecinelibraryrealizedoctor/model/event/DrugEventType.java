package com.bellalia.mediecinelibraryrealizedoctor.model.event;

/**
 * EventBus event of the drug screens; what tells what happened (e.g. 100101 a standing drug
 * changed, 100102 points earned by a scan, 100103 login, 100104 registration, 100105 dose taken).
 */
public class DrugEventType {
    public int what;

    public DrugEventType(int what) {
        this.what = what;
    }
}
