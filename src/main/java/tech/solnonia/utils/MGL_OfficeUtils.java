/*
 * Maps the first sheet of an .xls or .xlsx workbook onto a list of beans by reflection. readExcel
 * picks the POI workbook type from the name's extension. When the prototype's class carries
 * MGLExcelModel, it builds one new instance per non-null row and fills each property whose getter
 * carries MGLExcelCell from the column that annotation names. getCellVal turns each cell into a
 * String, a Boolean or null for the setter. Without MGLExcelModel the cells are only printed and
 * null is returned.
 */
package tech.solnonia.utils;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import one.mgl.core.utils.MGL_TimeUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import tech.solnonia.annotation.excel.MGLExcelCell;
import tech.solnonia.annotation.excel.MGLExcelModel;
import tech.solnonia.exception.GlobalException;

public class MGL_OfficeUtils {

    /**
     * 读取excel
     *
     * @param file
     * @param <T>
     * @return
     * @throws Exception
     */
    public static <T> List<T> readExcel(T t, File file) throws Exception {
        // The file's name alone decides the format, so a workbook saved under another extension is
        // rejected.
        try (FileInputStream in = new FileInputStream(file)) {
            return readExcel(t, in, file.getName());
        }
    }


    /**
     * 读取excel
     *
     * @param <T>
     * @return
     * @throws Exception
     */
    public static <T> List<T> readExcel(T t, InputStream in, String name) throws Exception {
        Workbook workbook = null;
        // The checks look only at the name's extension, in any letter case: "data.XLSX" gives an
        // XSSFWorkbook and "data.csv" ends in GlobalException.
        if (isExcel2003(name)) {
            workbook = new HSSFWorkbook(in);
        } else if (isExcel2007(name)) {
            workbook = new XSSFWorkbook(in);
        } else {
            throw new GlobalException("未知的文件類型");
        }

        // Only t's runtime class is used; t itself is never read. That class needs a public
        // no-argument constructor for the newInstance call below.
        Class clazz = t.getClass();
        Annotation modelAnnotation = clazz.getAnnotation(MGLExcelModel.class);
        if (modelAnnotation instanceof MGLExcelModel) {

            Sheet sheet = workbook.getSheetAt(0);

            int rowCount = sheet.getLastRowNum();

            List<T> list = new ArrayList<T>(0);

            // getLastRowNum is the zero-based index of the last row, so the bound is inclusive,
            // and row 0 is mapped like every other row.
            for (int i = 0; i <= rowCount; i++) {

                Object obj = clazz.getConstructor().newInstance();

                BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
                PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();

                // 二、前置反射设置获取读写方法
                Row row = sheet.getRow(i);
                // Rows POI holds no record for yield no bean, so the list can be shorter than
                // rowCount + 1.
                if (row != null) {
                    for (PropertyDescriptor descriptor : propertyDescriptors) {
                        String propertyName = descriptor.getName();
                        if (!StringUtils.isBlank(propertyName) && !propertyName.equals("class")) {
                            // 获取get方法
                            Method readMethod = descriptor.getReadMethod();
                            // 通过get方法获取属性注解
                            MGLExcelCell cellAnnotation = readMethod.getAnnotation(MGLExcelCell.class);
                            // The annotation's index is a zero-based column number. A missing cell
                            // leaves that property at whatever the constructor set.
                            if (null != cellAnnotation) {
                                // 获取set方法
                                Method writeMethod = descriptor.getWriteMethod();
                                // 通过注解获取的属性列级别
                                Cell cell = row.getCell(cellAnnotation.index());
                                if (cell != null) {
                                    // 通过set方法，设置单元格的值
                                    System.out.println(getCellVal(cell));
                                    // The setter must accept what getCellVal returns (a String for
                                    // numbers, dates and text, a Boolean for booleans), or invoke
                                    // throws IllegalArgumentException.
                                    writeMethod.invoke(obj, getCellVal(cell));
                                }
                            }
                        }
                    }
                    list.add((T) obj);
                    obj = null;
                }
            }
            return list;

        } else {
            //获取sheet个数
            int sheets = workbook.getNumberOfSheets();
            //默认是第一个
            Sheet sheet = workbook.getSheetAt(0);

            int rowCount = sheet.getLastRowNum();

            for (int i = 0; i <= rowCount; i++) {
                Row row = sheet.getRow(i);
                if (row != null) {
                    // getLastCellNum is one past the last cell index, so the final j gives a null
                    // cell, which the check below skips.
                    for (int j = 0; j <= row.getLastCellNum(); j++) {
                        Cell cell = row.getCell(j);
                        if (null != cell) {
                            System.out.println(getCellVal(cell));
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Drops a zero fraction and keeps up to ten fraction digits: 12.0 becomes "12" and 3.75 stays
     * "3.75". DecimalFormat is not thread-safe, so getCellVal is synchronized.
     */
    private final static DecimalFormat df = new DecimalFormat("0.##########");

    /**
     * getCellVal
     *
     * @param cell
     * @return Object
     */
    private static synchronized Object getCellVal(Cell cell) {
        // 判断单元格数据的类型，不同类型调用不同的方法
        Object value = null;
        short format = cell.getCellStyle().getDataFormat();
        // A formula cell is read by the type of its cached result, unless that result is an error.
        switch (CellType.FORMULA == cell.getCellType() && CellType.ERROR != cell.getCachedFormulaResultType()
                ? cell.getCachedFormulaResultType() : cell.getCellType()) {
            //数字类型
            case NUMERIC:
                // Data format index 176 and the built-in date formats are converted as a date,
                // through DateUtil's serial-number conversion and a yyyy-MM-dd string. Any other
                // numeric cell comes out as a number string.
                if (176 == format || DateUtil.isCellDateFormatted(cell)) {
                    Date date = DateUtil.getJavaDate(cell.getNumericCellValue());
                    value = MGL_TimeUtils.format(date, "yyyy-MM-dd");
                } else {
                    value = df.format(cell.getNumericCellValue());//这种方式是为了取消自动转换小数点的方法
                }
                break;
            // Blank cells, and formula cells whose result is an error, leave value null, so their
            // setters receive null.
            case FORMULA://公式类型
                System.out.println("F");
                break;
            case BOOLEAN://布尔类型
                value = cell.getBooleanCellValue();
                break;
            case BLANK://空格类型
                System.out.println("B");
                break;
            default://其它类型，全部按照字符串类型输出
                value = cell.getStringCellValue();
                break;
        }
        return value;
    }

    /**
     * @description: isExcel2003
     * @param: filePath
     * @return: boolean
     */
    public static boolean isExcel2003(String filePath) {
        // Matches when at least one character comes before ".xls" at the very end, in any case:
        // "a.XLS" matches, while ".xls" and "a.xlsx" do not.
        return filePath.matches("^.+\\.(?i)(xls)$");
    }

    /**
     * @description: isExcel2007
     * @param: filePath
     * @return: boolean
     */
    public static boolean isExcel2007(String filePath) {
        return filePath.matches("^.+\\.(?i)(xlsx)$");
    }

    public static void main(String[] args) throws Exception { }

}
