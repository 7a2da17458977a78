/*
 * Holds msg and one DataBean for a scanned course check: result picks which outcome applies, and
 * info, with the trainee and course fields, comes with the successful check-in. DataBean and
 * InfoBean are both Serializable so the whole answer fits in an Intent extra; a caller branches on
 * result and reads info only for the check-in case.
 */
package com.ralnerio.www.dyd.javabean;

import java.io.Serializable;

/**
 * Answer of checking a scanned training-course code (VerifyTrainingCourse).
 */
public class VerifyTrainingCourseBean {

    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * result 1 no such code, 2 the course is over, 3 already checked in, 4 checked in now (with info).
     * Passed to the result screen in an Intent, hence Serializable.
     */
    public static class DataBean implements Serializable {

        /**
         * Example: 3 means the trainee was already checked in, so there is no new check-in to
         * show; a value outside 1 to 4 matches none of the listed cases.
         */
        private int result;
        /**
         * Its type must be Serializable too: Java serialization walks into this field and throws
         * NotSerializableException for a type that is not.
         */
        private InfoBean info;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * The trainee and the course.
         */
        public static class InfoBean implements Serializable {

            private String trainee;
            private String traineePhone;
            private String courseName;
            private String trainingTitle;
            /**
             * Begin and end times stay as text, in whatever format they were set.
             */
            private String beginTime;
            private String endTime;

            public String getTrainee() {
                return trainee;
            }

            public void setTrainee(String trainee) {
                this.trainee = trainee;
            }

            public String getTraineePhone() {
                return traineePhone;
            }

            public void setTraineePhone(String traineePhone) {
                this.traineePhone = traineePhone;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getTrainingTitle() {
                return trainingTitle;
            }

            public void setTrainingTitle(String trainingTitle) {
                this.trainingTitle = trainingTitle;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }
    }
}
