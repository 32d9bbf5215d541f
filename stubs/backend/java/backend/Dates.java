// Stand-in for the app's backend: reading the dates the app sends and writing the ones it reads.
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

/**
 * The app sends dates in more than one form: the calendar's dd/MM/yyyy text as is (bus booking), through the
 * app's Utils.changeDate / formateBusDate (flight and bus search), or a name the server gave it (movie show
 * dates). {@link #parse} takes any of these; a day comes before the month when both are numbers
 * (14/03/2025, 14-03-2025), a four-digit year in front means year-month-day (2025-03-14, 2025/03/14).
 * Times the app reads are "yyyy-MM-dd'T'HH:mm:ss" (it cuts HH:mm out of characters 11-15).
 */
public final class Dates {

	public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
	public static final DateTimeFormatter ISO_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ROOT);
	/** A show date's name as the movie dropdown lists it: "Fri, 14 Mar 2025". */
	public static final DateTimeFormatter SHOW_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.ENGLISH);

	private static final String[] PATTERNS = { "yyyy-M-d", "yyyy/M/d", "yyyyMMdd", "d/M/yyyy", "d-M-yyyy", "d.M.yyyy",
			"d MMM yyyy", "d-MMM-yyyy", "dd-MMM-yy", "EEE, d MMM yyyy", "EEE d MMM yyyy", "MMM d, yyyy",
			"d MMMM yyyy", "EEEE, d MMMM yyyy" };

	private Dates() {
	}

	/** The day the text names (a trailing time is ignored), or null when it names none. */
	public static LocalDate parse(String text) {
		if (text == null)
			return null;
		String s = text.trim();
		int t = s.indexOf('T');
		if (t == 10 && s.length() > 10 && Character.isDigit(s.charAt(0)))
			s = s.substring(0, 10);
		else if (s.matches(".*\\d \\d{1,2}:\\d{2}(:\\d{2})?( ?[AaPp][Mm])?$"))
			s = s.replaceFirst(" \\d{1,2}:\\d{2}(:\\d{2})?( ?[AaPp][Mm])?$", "");
		for (String p : PATTERNS) {
			try {
				return LocalDate.parse(s, DateTimeFormatter.ofPattern(p, Locale.ENGLISH));
			} catch (DateTimeParseException e) {
				// next form
			}
		}
		return null;
	}

	public static String dateTime(LocalDateTime t) {
		return DATE_TIME.format(t);
	}

	/** Whether a weekday pattern such as "1234567" (Monday = 1) or "135" includes the day. */
	public static boolean runsOn(String days, LocalDate date) {
		if (days == null || days.isEmpty())
			return true;
		DayOfWeek d = date.getDayOfWeek();
		return days.indexOf((char) ('0' + d.getValue())) >= 0;
	}

	/** "HH:mm" on the day. */
	public static LocalDateTime at(LocalDate date, String hhmm) {
		String[] p = hhmm.trim().split(":");
		return date.atTime(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
	}
}
