package pribefen.coreradio.domain;

import java.util.List;

/**
 * The alarm clock definition, saved in the settings as JSON. weekDays holds Calendar day numbers,
 * 1 (Sunday) to 7 (Saturday), and is only filled for a repeating alarm.
 */
public class AlarmRadio {

    private Radio radio;
    private int hourOfDay;
    private int minute;
    private boolean repeat;
    private List<Integer> weekDays;

    public static AlarmRadio build(Radio radio, int hourOfDay, int minute, boolean repeat, List<Integer> weekDays) {
        AlarmRadio alarmRadio = new AlarmRadio();
        alarmRadio.radio = radio;
        alarmRadio.hourOfDay = hourOfDay;
        alarmRadio.minute = minute;
        alarmRadio.repeat = repeat;
        alarmRadio.weekDays = weekDays;
        return alarmRadio;
    }

    public Radio getRadio() {
        return radio;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public int getMinute() {
        return minute;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public List<Integer> getWeekDays() {
        return weekDays;
    }
}
