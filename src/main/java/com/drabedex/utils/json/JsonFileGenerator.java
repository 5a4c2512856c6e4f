/*
 * Reads and writes JSON text files in the "Unicode" charset, optionally deflate-compressed.
 * generate turns an annotated object into indented JSON, writes it under its table name, and reads
 * it back as a check. JsonCache uses loadFile and writeFile with compression off.
 */
package com.drabedex.utils.json;

import androidx.appcompat.widget.i0_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

public class JsonFileGenerator
{
	public static void generate(Object object, File destinationDir, boolean compress) throws JsonSerializeException, JSONException
	{
		Class aClass = object.getClass();
		JsonObjectInfo jsonObjectInfo = JsonObjectInfo.getJsonObjectInfo(aClass);
		// An object whose class has no JsonObjectInfo is skipped without any output.
		if (jsonObjectInfo != null)
		{
			String fileName = getFileName(jsonObjectInfo.getTableName(), compress);

			JSONObject jsonObject = JsonSerializer.serializeObject(object);
			String jsonString = jsonObject.toString(2);
			System.out.println("**** " + fileName + " ****");
			System.out.println(jsonString);

			destinationDir.mkdirs();
			File file = new File(destinationDir, fileName);
			System.out.println("Save to: " + file.getAbsolutePath());
			writeFile(jsonString, file, compress);

			// The round trip only prints OK or failure; nothing is thrown or returned.
			checkFile(compress, aClass, file);
		}
	}

	private static void checkFile(boolean compress, Class<?> aClass, File file)
	{
		try
		{
			Object o = JsonSerializer.deserializeObject(aClass, loadFile(file, compress));
			System.out.println("Check file: " + (o != null ? "OK" : "failure"));
		}
		catch (Exception e)
		{
			System.out.println("Check file: failure");
		}
	}

	public static String getFileName(String tableName, boolean compress)
	{
		// The suffix is .data when compressed and .json otherwise.
		return i0_2.j(tableName).append(compress ? ".data" : ".json").toString();
	}

	public static String loadFile(File file, boolean compress)
	{
		// A missing file or an IOException gives null, while an empty file gives an empty string.
		if (file == null || !file.exists())
			return null;

		BufferedReader bufferedReader = null;
		try
		{
			StringBuilder sb = new StringBuilder();
			if (compress)
			{
				bufferedReader = new BufferedReader(
						new InputStreamReader(new InflaterInputStream(new FileInputStream(file)), Charset.forName("Unicode")));
			}
			else
			{
				bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName("Unicode")));
			}

			String line;
			while ((line = bufferedReader.readLine()) != null)
			{
				// readLine drops line breaks, so the lines are joined directly. JSON from generate
				// stays valid because its breaks sit between tokens.
				sb.append(line);
			}

			String result = sb.toString();
			return result;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			AppUtils.closeQuietly(bufferedReader);
		}
	}

	public static boolean writeFile(String s, File file, boolean compress)
	{
		BufferedWriter bufferedWriter = null;
		try
		{
			// The compression flag and charset must match the later loadFile call, or the text
			// will not read back.
			if (compress)
			{
				DeflaterOutputStream outputStream = new DeflaterOutputStream(new FileOutputStream(file));
				bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, Charset.forName("Unicode")));
			}
			else
			{
				bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), Charset.forName("Unicode")));
			}

			bufferedWriter.write(s);
			// Closing here flushes the buffers and finishes the deflate stream, so an error at
			// that point returns false instead of true.
			bufferedWriter.close();
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			AppUtils.closeQuietly(bufferedWriter);
		}

		return false;
	}
}
