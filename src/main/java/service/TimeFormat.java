package service;

/** util.TimeFormat under the name chien.GameMessage imports. */
public class TimeFormat extends util.TimeFormat {
}
