/*
 * Reads the ISO quarter from a date: January to March give 1, October to December give 4.
 */
package one.mgl.core.utils;

import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

/**
 * The quarter of a date, 1 to 4.
 */
public class QuarterOfYearQuery implements TemporalQuery<Integer> {

	@Override
	public Integer queryFrom(TemporalAccessor temporal) {
		return temporal.get(IsoFields.QUARTER_OF_YEAR);
	}
}
