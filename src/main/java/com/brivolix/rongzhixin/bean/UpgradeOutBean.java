/*
 * Models the member-level reply as a list of levels. Each level has three int values, a name and
 * three double rates, all read through getters.
 */
package com.brivolix.rongzhixin.bean;

import java.util.ArrayList;

/** Reply of the member levels. */
public class UpgradeOutBean {
    private ArrayList<RecomMemberLevelBean> Data;
    public ArrayList<RecomMemberLevelBean> getData() { return Data; }
    public static class RecomMemberLevelBean {
        private int LevelValue;
        private int LevelType;
        private int LevelStandard;
        private String Name;
        /**
         * Rates are doubles, so displaying or summing them may need rounding to hide binary
         * floating-point artefacts.
         */
        private double RateZ0;
        private double RateK0;
        private double RateQ0;
        public int getLevelValue() { return LevelValue; }
        public int getLevelType() { return LevelType; }
        public int getLevelStandard() { return LevelStandard; }
        public String getName() { return Name; }
        public double getRateZ0() { return RateZ0; }
        public double getRateK0() { return RateK0; }
        public double getRateQ0() { return RateQ0; }
    }
}
