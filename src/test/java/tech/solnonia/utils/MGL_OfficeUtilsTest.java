/*
 * Checks readExcel, which maps sheet rows onto beans whose getters carry column indexes. Workbooks
 * are built with POI in both the XLSX and XLS formats, and the checks cover text, whole and
 * fractional numbers, booleans, formula results and date-formatted cells, all landing in String or
 * Boolean properties. An unknown extension is rejected with a GlobalException.
 */
package tech.solnonia.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import one.mgl.core.utils.MGL_TimeUtils;

import tech.solnonia.annotation.excel.MGLExcelCell;
import tech.solnonia.annotation.excel.MGLExcelModel;
import tech.solnonia.exception.GlobalException;

public class MGL_OfficeUtilsTest {

	/**
	 * Each getter's index names the sheet column for its property: 0 for name, 1 for amount and 2
	 * for onSale.
	 */
	@MGLExcelModel
	public static class Goods {
		private String name;
		private String amount;
		private Boolean onSale;

		@MGLExcelCell(index = 0)
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@MGLExcelCell(index = 1)
		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		@MGLExcelCell(index = 2)
		public Boolean getOnSale() {
			return onSale;
		}

		public void setOnSale(Boolean onSale) {
			this.onSale = onSale;
		}
	}

	/**
	 * Writes two rows into a new sheet and then closes the workbook, so each call needs a fresh
	 * workbook.
	 */
	private static File write(Workbook workbook, File file) throws Exception {
		Sheet sheet = workbook.createSheet();
		Row first = sheet.createRow(0);
		first.createCell(0).setCellValue("苹果");
		first.createCell(1).setCellValue(12.0);
		first.createCell(2).setCellValue(true);
		Row second = sheet.createRow(1);
		second.createCell(0).setCellValue("pear");
		second.createCell(1).setCellValue(3);
		second.createCell(2).setCellValue(false);
		try (FileOutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
		workbook.close();
		return file;
	}

	/**
	 * 12.0 is expected as "12" and 3 as "3", so whole numbers read into a String property lose any
	 * decimal part.
	 */
	private static void assertGoods(List<Goods> goods) {
		assertEquals(2, goods.size());
		assertEquals("苹果", goods.get(0).getName());
		assertEquals("12", goods.get(0).getAmount());
		assertEquals(Boolean.TRUE, goods.get(0).getOnSale());
		assertEquals("pear", goods.get(1).getName());
		assertEquals("3", goods.get(1).getAmount());
		assertEquals(Boolean.FALSE, goods.get(1).getOnSale());
	}

	@Test
	void readsXlsxAndXlsOntoBeans(@TempDir Path dir) throws Exception {
		assertGoods(MGL_OfficeUtils.readExcel(new Goods(), write(new XSSFWorkbook(), dir.resolve("goods.xlsx").toFile())));
		// The uppercase XLS extension still selects the older format, so the extension check
		// ignores case.
		assertGoods(MGL_OfficeUtils.readExcel(new Goods(), write(new HSSFWorkbook(), dir.resolve("goods.XLS").toFile())));

		XSSFWorkbook book = new XSSFWorkbook();
		Sheet sheet = book.createSheet();
		Row row = sheet.createRow(0);
		// The formula's stored result, made by evaluateAll below, is read as the joined text.
		row.createCell(0).setCellFormula("\"pe\"&\"ach\"");
		row.createCell(1).setCellValue(3.75);
		Cell day = sheet.createRow(1).createCell(1);
		day.setCellValue(MGL_TimeUtils.strToDate("2024-01-02"));
		CellStyle dateStyle = book.createCellStyle();
		// Built-in format 14 is a date format, so this numeric cell reads back as a yyyy-MM-dd
		// date.
		dateStyle.setDataFormat((short) 14);
		day.setCellStyle(dateStyle);
		// Computes and stores each formula's value in the workbook before it is saved.
		book.getCreationHelper().createFormulaEvaluator().evaluateAll();
		File more = dir.resolve("more.xlsx").toFile();
		try (FileOutputStream out = new FileOutputStream(more)) {
			book.write(out);
		}
		book.close();
		List<Goods> read = MGL_OfficeUtils.readExcel(new Goods(), more);
		assertEquals("peach", read.get(0).getName());
		// Fractional numbers keep their digits.
		assertEquals("3.75", read.get(0).getAmount());
		assertEquals("2024-01-02", read.get(1).getAmount());
	}

	@Test
	void otherExtensionIsRefused() {
		GlobalException e = assertThrows(GlobalException.class,
				() -> MGL_OfficeUtils.readExcel(new Goods(), new ByteArrayInputStream(new byte[0]), "goods.csv"));
		assertEquals("未知的文件類型", e.getMessage());
	}
}
