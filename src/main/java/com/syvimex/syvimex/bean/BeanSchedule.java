package com.syvimex.syvimex.bean;

import java.util.List;

/**
 * Reply of scheduleList: dates from today on, each with its time slots.
 */
public class BeanSchedule extends BeanStatus {
    private List<ScheduleList> scheduleLists;

    public List<ScheduleList> getScheduleLists() {
        return scheduleLists;
    }

    public static class ScheduleList {
        private String scheduleDate;
        private List<DateScheduleList> dateScheduleLists;

        public String getScheduleDate() {
            return scheduleDate;
        }

        public List<DateScheduleList> getDateScheduleLists() {
            return dateScheduleLists;
        }
    }

    /**
     * time is the slot's state: "disable" (past), "active" (now) or "available" (later).
     */
    public static class DateScheduleList {
        private String scheduleTime, scheduleName, time;

        public String getScheduleTime() {
            return scheduleTime;
        }

        public String getScheduleName() {
            return scheduleName;
        }

        public String getTime() {
            return time;
        }
    }
}
