package com.zensatro.myscript.formprocessor.httpclient;

import com.zensatro.myscript.formprocessor.form.FormDocument;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.FilePartSource;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartSource;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Encapsulates all possible operations of a FormManager, i.e. it
 * groups Form modeling and field configuration to allow the
 * creation and update of Forms.
 */
public class FormManager
{
    private final URL baseURL;
    private final FormProcessor formProcessor;
    
    /**
     * Package-private, so instances are created within this package. Every operation fetches the
     * HttpClient from formProcessor at call time rather than keeping one of its own.
     */
    FormManager(URL baseURL, FormProcessor formProcessor)
    {
        this.baseURL = baseURL;
        this.formProcessor = formProcessor;
    }
    
    /**
     * Returns the HTTP server base URL specified in the FormProcessor
     * handle.
     * 
     * @return The HTTP server base URL.
     */
    public final URL getBaseURL()
    {
        return baseURL;
    }
    
    
    /**
     * Gets the list of all available Forms.
     * 
     * @return A list providing for each Form its unique identifier and
     * name. When no Forms are present in the repository, the list is
     * empty.
     * @throws CommunicationException
     */
    public final List<FormListItem> getFormList() throws CommunicationException
    {
        // The cast selects the array overload. A null array sends the request with no query string
        // at all.
        return getFormList((NamedValue[])null);
    }
    
    /**
     * Gets the list of all defined or non-defined Forms.
     * 
     * @param isDefined If true, returns all defined Forms. If false,
     * returns all non-defined Forms.
     * @return A list providing for each Form its unique identifier and
     * name. When no Forms are present in the repository, the list is
     * empty.
     * @throws CommunicationException
     */
    public final List<FormListItem> getFormList(boolean isDefined) throws CommunicationException
    {
        // The server expects the literal strings "yes" and "no" for isDefined, not "true" and
        // "false".
        NamedValue[] parameters = new NamedValue[] {
            NamedValue.create("isDefined", isDefined ? "yes" : "no")
        };
        return getFormList(parameters);
    }
    
    /**
     * @throws CommunicationException */
    public final List<FormListItem> getFormList(NamedValue[] parameters)
    throws CommunicationException
    {
        URL url = null;
        try
        {
            url = new URL(baseURL, "getFormList");
        }
        catch (MalformedURLException e)
        {
            // A fixed relative name resolved against an existing URL cannot be malformed, so
            // reaching this is treated as a programming error rather than a checked failure.
            throw new AssertionError(e);
        }
        
        HttpClient client = formProcessor.getHttpClient();
        GetMethod method = new GetMethod(url.toString());
        if (parameters != null && parameters.length > 0)
            method.setQueryString(HttpUtils.toNameValuePair(parameters));
        
        List<FormListItem> result = null;
        
        try
        {
            // Execute the GET method
            int statusCode = client.executeMethod(method);
            
            // The body stream is taken before the status check so that the inner finally closes it
            // on every path, including the non-OK throw just below. Because the close happens
            // inside the outer try, an IOException from close() is also reported as a
            // CommunicationException.
            InputStream inputStream = HttpUtils.getResponseBodyStream(method);
            
            try
            {
                // Check the result
                if (statusCode != HttpStatus.SC_OK)
                    throw new CommunicationException(
                            "HTTP GET failed: " + method.getStatusLine());
                
                // Check content type
                MediaType contentType = HttpUtils.getContentType(method);
                
                // A response without a Content-Type header is rejected before any attempt to read
                // the body.
                if (contentType == null)
                    throw new ResponseFormatException(
                            "Content-Type not specified");
                
                if (contentType.getName().equals("text/plain"))
                {
                    HttpUtils.parseSimpleTextResponse(inputStream, contentType);
                }
                else if (contentType.getName().equals("application/xml"))
                {
                    result = parseFormList(inputStream, url);
                }
                else
                    throw new ResponseFormatException("invalid media type " + contentType.getName()
                            + ", expected application/xml");
            }
            finally
            {
                inputStream.close();
            }
        }
        catch (HttpException e)
        {
            // In commons-httpclient HttpException extends IOException, so this catch has to stay
            // ahead of the IOException one. Reversed, it would be unreachable and the class would
            // not compile.
            throw new CommunicationException("Fatal protocol violation", e);
        }
        catch (IOException e)
        {
            throw new CommunicationException("Fatal transport error", e);
        }
        finally
        {
            // Release the connection
            method.releaseConnection();
        }
        
        return result;
    }
    
    /**
     * Reserves a Form identifier.
     * 
     * @param formName The Form name. If a Form corresponding to this name is
     * already present in the temporary repository, the method fails and
     * returns a SC_CONFLICT status.
     * @return An array containing in the general case one and only one element
     * (the Form identifier of type FormID). When the Form name already exists
     * in the repository, an additional element provides the corresponding
     * existing Form identifier.
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] reserveFormID(FormName formName)
    throws FormProcessorException, CommunicationException
    {
        // FormName is itself a NamedValue, so it supplies both the parameter name and its value.
        NamedValue[] parameters = new NamedValue[] {
            formName
        };
        return reserveFormID(parameters);
    }
    
    /**
     * Reserves a Form identifier.
     * 
     * @param formName The Form name.
     * @param getIfExists When false, the request fails if the Form name
     * already exists (an SC_CONFLICT is returned). When true, the
     * reservation is made or the existing Form identifier is returned.
     * @return An array containing in the general case one and only one element
     * (the Form identifier of type FormID). When getIfExists is true and the
     * Form name already exists in the repository, an additional element provides
     * the corresponding existing Form identifier.
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] reserveFormID(FormName formName, boolean getIfExists)
    throws FormProcessorException, CommunicationException
    {
        NamedValue[] parameters = new NamedValue[] {
            formName,
            NamedValue.create("ifExists", (getIfExists) ? "get" : "fail")
        };
        return reserveFormID(parameters);
    }
    
    /**
     * Reserves a Form identifier.
     * 
     * @param formName The Form name. If a Form corresponding to this name is
     * already present in the temporary repository, the method fails and
     * returns a SC_CONFLICT status.
     * @param formID the Form identifier. If a Form corresponding to this
     * identifier is already present in the temporary repository, the method
     * fails and returns a SC_CONFLICT status.
     * @return An array that in the general case is empty. When the Form identifier
     * or the Form name already exists in the repository, the array contains either
     * one element, namely the unique ID of the corresponding Form, or two elements,
     * namely the corresponding Form ID and the corresponding Form name.
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] reserveFormID(FormName formName, FormID formID)
    throws FormProcessorException, CommunicationException
    {
        NamedValue[] parameters = new NamedValue[] {
            formName,
            formID
        };
        return reserveFormID(parameters);
    }
    
    /**
     * Reserves a Form identifier.
     * 
     * @param formName The Form name.
     * @param formID the Form identifier.
     * @param getIfExists When false, the request fails if the Form name or
     * ID already exists (an SC_CONFLICT is returned). When true, the
     * reservation is made or the existing Form identifier and name are
     * returned.
     * @return An array that in the general case is empty. When the Form identifier
     * or the Form name already exists in the repository and getIfExists is true,
     * the array contains either one element, namely the unique ID of the
     * corresponding Form, or two elements, namely the corresponding Form ID and
     * the corresponding Form name.
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] reserveFormID(FormName formName, FormID formID, boolean getIfExists)
    throws FormProcessorException, CommunicationException
    {
        NamedValue[] parameters = new NamedValue[] {
            formName,
            formID,
            NamedValue.create("ifExists", (getIfExists) ? "get" : "fail")
        };
        return reserveFormID(parameters);
    }
    
    /**
     * Reserves a Form identifier.
     * 
     * @param parameters The request using the provided Form name (formName
     * parameter) or Form identifier (form parameter). If it is provided
     * using the form parameter and a Form name corresponding to this
     * identifier is already present in the temporary repository, the
     * method fails and returns a SC_CONFLICT status.
     * @return An array containing in the general case one and only one element
     * (the Form identifier of type FormID). When the provided Form name (formName
     * parameter) already exists in the repository, an additional element provides
     * the corresponding existing Form identifier.
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    final NamedValue[] reserveFormID(NamedValue[] parameters)
    throws FormProcessorException, CommunicationException
    {
        URL url = null;
        try
        {
            url = new URL(baseURL, "reserveFormID");
        }
        catch (MalformedURLException e)
        {
            throw new AssertionError(e);
        }
        
        HttpClient client = formProcessor.getHttpClient();
        PostMethod method = new PostMethod(url.toString());
        // The parameters go out as an application/x-www-form-urlencoded body. The GET operations
        // check for null or empty parameters before using them, but this one does not, so callers
        // always supply at least the Form name or identifier.
        method.setRequestBody(HttpUtils.toNameValuePair(parameters));
        // Up to 3 retries on recoverable I/O failures. The false flag stops a retry once the
        // request body has been fully sent, so a reservation is never posted twice after it
        // reached the server. Only this operation sets a retry handler; the other calls use
        // whatever the shared client is configured with.
        method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(3, false));
        
        NamedValue[] result = null;
        
        try
        {
            // Execute the POST method
            int statusCode = client.executeMethod(method);
            
            InputStream inputStream = HttpUtils.getResponseBodyStream(method);
            
            try
            {
                // Check the result
                if (statusCode != HttpStatus.SC_OK)
                    throw new CommunicationException(
                            "HTTP POST failed: " + method.getStatusLine());
                
                // Check content type
                MediaType contentType = HttpUtils.getContentType(method);
                
                // The body is handed to the simple text parser without checking the content type
                // first, so a null content type reaches that parser unchanged.
                result = HttpUtils.parseSimpleTextResponse(inputStream, contentType);
            }
            finally
            {
                inputStream.close();
            }
        }
        catch (HttpException e)
        {
            throw new CommunicationException("Fatal protocol violation", e);
        }
        catch (IOException e)
        {
            throw new CommunicationException("Fatal transport error", e);
        }
        finally
        {
            // Release the connection
            method.releaseConnection();
        }
        
        return result;
    }
    
    /**
     * Defines a model for a Form pointed by its form identifier.
     * 
     * @param formID The Form identifier.
     * @param formModelFile In the general case, the Form model file must
     * be a file with an ".xml" extension.
     * @param displayDocumentFile The document file. Use one of the following
     * formats:
     *- PDF (.pdf)
     *- PNG (.png)
     *- BMP (.bmp)
     *- JPEG (.jpg)
     *- GIF (.gif)
     * @return An array that in the general case is empty. When the Form
     * name is already defined, the array is a single element, which
     * indicates the corresponding Form ID.
     * @throws FileNotFoundException
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] defineForm(FormID formID, File formModelFile, File displayDocumentFile)
    throws FileNotFoundException, FormProcessorException, CommunicationException
    {
        // The File overloads keyed by FormID send each file under its own name. The FormName
        // overloads send the fixed names "formModel.xml" and "displayDocument.pdf" instead.
        // FilePartSource throws FileNotFoundException when a path is not an existing file, which
        // is why these overloads declare it.
        PartSource formModel = new FilePartSource(formModelFile.getName(), formModelFile);
        PartSource displayDocument = new FilePartSource(displayDocumentFile.getName(), displayDocumentFile);
        return defineForm(formID,
                formModel,
                displayDocument,
                null);
    }
    
    /**
     * Defines a model for a Form pointed by its form identifier.
     * 
     * @param formID The Form identifier.
     * @param formModelFile In the general case, the Form model file must
     * be a file with an ".xml" extension.
     * @param displayDocumentFile The document file. Use one of the following
     * formats:
     *- PDF (.pdf)
     *- PNG (.png)
     *- BMP (.bmp)
     *- JPEG (.jpg)
     *- GIF (.gif)
     * @param displayImageFileList A list of document file image pages.
     * Use one of the following formats:
     *- PNG (.png)
     *- BMP (.bmp)
     *- JPEG (.jpg)
     *- GIF (.gif)
     *- TIFF (.tif)
     * @return An array that in the general case is empty. When the form ID
     * is already defined, the array is a single element, which indicates the
     * corresponding Form name.
     * @throws FileNotFoundException
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] defineForm(FormID formID, File formModelFile, File displayDocumentFile, List<File> displayImageFileList)
    throws FileNotFoundException, FormProcessorException, CommunicationException
    {
        PartSource formModel = new FilePartSource(formModelFile.getName(), formModelFile);
        PartSource displayDocument = new FilePartSource(displayDocumentFile.getName(), displayDocumentFile);
        // The list must not be null, since its size is read first. An empty list produces no image
        // parts. One PartSource is created per file, in list order, and that order becomes the
        // part numbering.
        List<PartSource> displayImages = new ArrayList<PartSource>(displayImageFileList.size());
        for (int i = 0; i < displayImageFileList.size(); ++i)
        {
            File displayImageFile = displayImageFileList.get(i);
            PartSource displayImage = new FilePartSource(displayImageFile.getName(), displayImageFile);
            displayImages.add(displayImage);
        }
        return defineForm(formID,
                formModel,
                displayDocument,
                displayImages);
    }
    
    /**
     * Defines a model for a Form pointed by its form identifier.
     * 
     * @param formID The Form identifier.
     * @param formModelBytes The Form model content.
     * @param displayDocumentBytes The document content. Use one of the following
     * formats:
     *- PDF (.pdf)
     *- PNG (.png)
     *- BMP (.bmp)
     *- JPEG (.jpg)
     *- GIF (.gif)
     * @return An array that in the general case is empty. When the form ID
     * is already defined, the array is a single element, which indicates the
     * corresponding Form name
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] defineForm(FormID formID, byte[] formModelBytes, byte[] displayDocumentBytes)
    throws FormProcessorException, CommunicationException
    {
        // Byte arrays carry no file name, so fixed part file names are supplied.
        PartSource formModelPartSource = new ByteArrayPartSource("formModel.xml", formModelBytes);
        PartSource displayDocumentPartSource = new ByteArrayPartSource("displayDocument.pdf", displayDocumentBytes);
        return defineForm(formID,
                formModelPartSource,
                displayDocumentPartSource,
                null);
    }
    
    /**
     * Defines a model for a Form pointed by its Form name.
     * 
     * @param formName The Form name.
     * @param formModelBytes The Form model content.
     * @param displayDocumentBytes The document content. Use one of the following
     * formats:
     *- PDF (.pdf)
     *- PNG (.png)
     *- BMP (.bmp)
     *- JPEG (.jpg)
     *- GIF (.gif)
     * @return An array that in the general case is empty. When the Form
     * name is already defined, the array is a single element, which
     * indicates the corresponding Form ID.
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] defineForm(FormName formName, byte[] formModelBytes, byte[] displayDocumentBytes)
    throws FormProcessorException, CommunicationException
    {
        PartSource formModelPartSource = new ByteArrayPartSource("formModel.xml", formModelBytes);
        PartSource displayDocumentPartSource = new ByteArrayPartSource("displayDocument.pdf", displayDocumentBytes);
        return defineForm(formName,
                formModelPartSource,
                displayDocumentPartSource,
                null);
    }
    
    /**
     * Defines a model for a Form pointed by its Form name.
     * 
     * @param formName The Form name.
     * @param formModelFile In the general case, the Form model file must
     * be a file with an ".xml" extension.
     * @param displayDocumentFile The document file. Use one of the following
     * formats:
     *- PDF (.pdf)
     *- PNG (.png)
     *- BMP (.bmp)
     *- JPEG (.jpg)
     *- GIF (.gif)
     * @return An array that in the general case is empty. When the Form
     * name is already defined, the array is a single element, which
     * indicates the corresponding Form ID.
     * @throws FileNotFoundException
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] defineForm(FormName formName, File formModelFile, File displayDocumentFile)
    throws FileNotFoundException, FormProcessorException, CommunicationException
    {
        PartSource formModelPartSource = new FilePartSource("formModel.xml", formModelFile);
        PartSource displayDocumentPartSource = new FilePartSource("displayDocument.pdf", displayDocumentFile);
        return defineForm(formName,
                formModelPartSource,
                displayDocumentPartSource,
                null);
    }
    
    /**
     * Defines a model for a Form pointed by its Form name.
     * 
     * @param formName The Form name.
     * @param formModelFile In the general case, the Form model file must
     * be a file with an ".xml" extension.
     * @param displayDocumentFile The document file. Use one of the following
     * formats:
     *- PDF (.pdf)
     *- PNG (.png)
     *- BMP (.bmp)
     *- JPEG (.jpg)
     *- GIF (.gif)
     * @param displayImageFileList A list of document file image pages.
     * Use one of the following formats:
     *- PNG (.png)
     *- BMP (.bmp)
     *- JPEG (.jpg)
     *- GIF (.gif)
     *- TIFF (.tif)
     * @return An array that in the general case is empty. When the Form
     * name is already defined, the array is a single element, which
     * indicates the corresponding Form ID.
     * @throws FileNotFoundException
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] defineForm(FormName formName, File formModelFile, File displayDocumentFile, List<File> displayImageFileList)
    throws FileNotFoundException, FormProcessorException, CommunicationException
    {
        PartSource formModel = new FilePartSource("formModel.xml", formModelFile);
        PartSource displayDocument = new FilePartSource("displayDocument.pdf", displayDocumentFile);
        List<PartSource> displayImages = new ArrayList<PartSource>(displayImageFileList.size());
        for (int i = 0; i < displayImageFileList.size(); ++i)
        {
            File displayImageFile = displayImageFileList.get(i);
            PartSource displayImage = new FilePartSource(displayImageFile.getName(), displayImageFile);
            displayImages.add(displayImage);
        }
        return defineForm(formName,
                formModel,
                displayDocument,
                displayImages);
    }
    
    /**
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    final NamedValue[] defineForm(NamedValue form,
            PartSource formModel,
            PartSource displayDocument,
            List<PartSource> displayImages)
    throws FormProcessorException, CommunicationException
    {
        URL url = null;
        try
        {
            url = new URL(baseURL, "defineForm");
        }
        catch (MalformedURLException e)
        {
            throw new AssertionError(e);
        }
        
        HttpClient client = formProcessor.getHttpClient();
        PostMethod method = new PostMethod(url.toString());
        
        Part[] parts;
        // The part layout is fixed: index 0 is the Form identifier or name, 1 the model, 2 the
        // display document, and 3 onwards the images in list order. With two images the array has
        // 5 slots, and "displayImage1" and "displayImage2" sit at indexes 3 and 4.
        if (displayImages != null)
            parts = new Part[3 + displayImages.size()];
        else
            parts = new Part[3];
        // toStringPart turns the Form identifier or name into the first multipart field, the one
        // the server uses to pick the target Form.
        parts[0] = form.toStringPart();
        parts[1] = new FilePart("formModel", formModel, "application/xml", null);
        // The display document part is always labelled application/pdf, whatever format the source
        // actually holds.
        parts[2] = new FilePart("displayDocument", displayDocument, "application/pdf", null);
        if (displayImages != null)
        {
            for (int i = 0; i < displayImages.size(); ++i)
            {
                PartSource displayImage = displayImages.get(i);
                String imageMimeType;
                // The MIME type comes only from the file name suffix, matched case-sensitively.
                // Names ending in ".jpeg", ".tiff" or ".PNG" are rejected with
                // IllegalArgumentException. That happens while the parts are being built, before
                // any request is sent.
                if (displayImage.getFileName().endsWith(".png"))
                    imageMimeType = "image/png";
                else if (displayImage.getFileName().endsWith(".jpg"))
                    imageMimeType = "image/jpeg";
                else if (displayImage.getFileName().endsWith(".bmp"))
                    imageMimeType = "image/bmp";
                else if (displayImage.getFileName().endsWith(".gif"))
                    imageMimeType = "image/gif";
                else if (displayImage.getFileName().endsWith(".tif"))
                    imageMimeType = "image/tiff";
                else
                    throw new IllegalArgumentException("unrecognized image file name");
                // Image part names are numbered from 1, so the part name index is one more than
                // the list index.
                parts[3 + i] = new FilePart("displayImage" + (i + 1), displayImage, imageMimeType, null);
            }
        }
        
        // The multipart entity takes its boundary and charset settings from the method's own
        // parameters.
        method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
        
        NamedValue[] result = null;
        
        try
        {
            // Execute the POST method
            int statusCode = client.executeMethod(method);
            
            InputStream inputStream = HttpUtils.getResponseBodyStream(method);
            
            try
            {
                // Check the result
                if (statusCode != HttpStatus.SC_OK)
                    throw new CommunicationException(
                            "HTTP POST failed: " + method.getStatusLine());
                
                // Check content type
                MediaType contentType = HttpUtils.getContentType(method);
                
                result = HttpUtils.parseSimpleTextResponse(inputStream, contentType);
            }
            finally
            {
                inputStream.close();
            }
        }
        catch (HttpException e)
        {
            throw new CommunicationException("Fatal protocol violation", e);
        }
        catch (IOException e)
        {
            throw new CommunicationException("Fatal transport error", e);
        }
        finally
        {
            // Release the connection
            method.releaseConnection();
        }
        
        return result;
    }
    
    /**
     * Updates a Form pointed by its form identifier.
     * 
     * @param formID The Form identifier.
     * @param formModelFile In the general case, the Form model file must
     * be a file with an ".xml" extension.
     * @param displayDocumentFile The document file. Use one of the following
     * formats:
     *- PDF (.pdf)
     *- PNG (.png)
     *- BMP (.bmp)
     *- JPEG (.jpg)
     *- GIF (.gif)
     * @return An array that in the general case is empty. When the Form
     * identifier is already defined, the array is a single element, which
     * indicates the corresponding Form name.
     * @throws FileNotFoundException
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] updateForm(FormID formID, File formModelFile, File displayDocumentFile, String option)
    throws FileNotFoundException, FormProcessorException, CommunicationException
    {
        PartSource formModelPartSource = new FilePartSource(formModelFile.getName(), formModelFile);
        PartSource displayDocumentPartSource = new FilePartSource(displayDocumentFile.getName(),
                displayDocumentFile);
        return updateForm(formID,
                formModelPartSource,
                displayDocumentPartSource,
                null,
                option);
    }
    
    /**
     * Updates a Form pointed by its form identifier.
     * 
     * @param formID The Form identifier.
     * @param formModelFile In the general case, the Form model file must
     * be a file with an ".xml" extension.
     * @param displayDocumentFile The document file. Use one of the following
     * formats:
     *- PDF (.pdf)
     *- PNG (.png)
     *- BMP (.bmp)
     *- JPEG (.jpg)
     *- GIF (.gif)
     * @param displayImageFileList A list of document file image pages.
     * Use one of the following formats:
     *- PNG (.png)
     *- BMP (.bmp)
     *- JPEG (.jpg)
     *- GIF (.gif)
     *- TIFF (.tif)
     * @param option Specifies whether to save only the Form model
     * (saveModel value) or update the Form dictionary (saveModel-updateDict value).
     * Note that the latter leads to the Form model file being reformatted.
     * @return An array that in the general case is empty. When the Form
     * identifier is already defined, the array is a single element, which
     * indicates the corresponding Form name.
     * @throws FileNotFoundException
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] updateForm(FormID formID, File formModelFile, File displayDocumentFile, List<File> displayImageFileList, String option)
    throws FileNotFoundException, FormProcessorException, CommunicationException
    {
        PartSource formModelPartSource = new FilePartSource(formModelFile.getName(), formModelFile);
        PartSource displayDocumentPartSource = new FilePartSource(displayDocumentFile.getName(), displayDocumentFile);
        // The list must not be null. An empty list sends no image parts, and the order of the list
        // fixes the displayImage numbering.
        List<PartSource> displayImages = new ArrayList<PartSource>(displayImageFileList.size());
        for (int i = 0; i < displayImageFileList.size(); ++i)
        {
            File displayImageFile = displayImageFileList.get(i);
            PartSource displayImage = new FilePartSource(displayImageFile.getName(), displayImageFile);
            displayImages.add(displayImage);
        }
        return updateForm(formID,
                formModelPartSource,
                displayDocumentPartSource,
                displayImages,
                option);
    }
    
    /**
     * Updates a Form pointed by its form identifier.
     * 
     * @param formID The Form identifier.
     * @param formModelBytes The Form model content.
     * @param displayDocumentBytes The document content. Use one of the following
     * formats:
     *- PDF (.pdf)
     *- PNG (.png)
     *- BMP (.bmp)
     *- JPEG (.jpg)
     *- GIF (.gif)
     * @param option Specifies whether to save only the Form model
     * (saveModel value) or update the Form dictionary (saveModel-updateDict value).
     * Note that the latter leads to the Form model file being reformatted.
     * @return An array that in the general case is empty. When the Form
     * identifier is already defined, the array is a single element, which
     * indicates the corresponding Form name.
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] updateForm(FormID formID, byte[] formModelBytes, byte[] displayDocumentBytes, String option)
    throws FormProcessorException, CommunicationException
    {
        PartSource formModelPartSource = new ByteArrayPartSource("formModel.xml", formModelBytes);
        PartSource displayDocumentPartSource = new ByteArrayPartSource("displayDocument.pdf", displayDocumentBytes);
        return updateForm(formID,
                formModelPartSource,
                displayDocumentPartSource,
                null,
                option);
    }
    
    /**
     * Updates a Form pointed by its Form name.
     * 
     * @param formName The Form name.
     * @param formModelBytes The Form model content.
     * @param displayDocumentBytes The document content. Use one of the following
     * formats:
     *- PDF (.pdf)
     *- PNG (.png)
     *- BMP (.bmp)
     *- JPEG (.jpg)
     *- GIF (.gif)
     * @param option Specifies whether to save only the Form model
     * (saveModel value) or update the Form dictionary (saveModel-updateDict value).
     * Note that the latter leads to the Form model file being reformatted.
     * @return An array that in the general case is empty. When the Form
     * name is already defined, the array is a single element, which
     * indicates the corresponding Form identifier.
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] updateForm(FormName formName, byte[] formModelBytes, byte[] displayDocumentBytes, String option)
    throws FormProcessorException, CommunicationException
    {
        PartSource formModelPartSource = new ByteArrayPartSource("formModel.xml", formModelBytes);
        PartSource displayDocumentPartSource = new ByteArrayPartSource("displayDocument.pdf", displayDocumentBytes);
        return updateForm(formName,
                formModelPartSource,
                displayDocumentPartSource,
                null,
                option);
    }
    
    /**
     * Updates a Form pointed by its Form name.
     * 
     * @param formName The Form name.
     * @param formModelFile In the general case, the Form model file must
     * be a file with an ".xml" extension.
     * @param displayDocumentFile The document file. Use one of the following
     * formats:
     *- PDF (.pdf)
     *- PNG (.png)
     *- BMP (.bmp)
     *- JPEG (.jpg)
     *- GIF (.gif)
     * @param option Specifies whether to save only the Form model
     * (saveModel value) or update the Form dictionary (saveModel-updateDict value).
     * Note that the latter leads to the Form model file being reformatted.
     * @return An array that in the general case is empty. When the Form
     * name is already defined, the array is a single element, which
     * indicates the corresponding Form identifier.
     * @throws FileNotFoundException
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final NamedValue[] updateForm(FormName formName, File formModelFile, File displayDocumentFile, String option)
    throws FileNotFoundException, FormProcessorException, CommunicationException
    {
        PartSource formModelPartSource = new FilePartSource("formModel.xml", formModelFile);
        PartSource displayDocumentPartSource = new FilePartSource("displayDocument.pdf", displayDocumentFile);
        return updateForm(formName,
                formModelPartSource,
                displayDocumentPartSource,
                null,
                option);
    }
    
    /**
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    final NamedValue[] updateForm(NamedValue form,
            PartSource formModel,
            PartSource displayDocument,
            List<PartSource> displayImages,
            String option)
    throws FormProcessorException, CommunicationException
    {
        URL url = null;
        try
        {
            url = new URL(baseURL, "updateForm");
        }
        catch (MalformedURLException e)
        {
            throw new AssertionError(e);
        }
        
        HttpClient client = formProcessor.getHttpClient();
        PostMethod method = new PostMethod(url.toString());
        
        Part[] parts;
        if (displayImages != null)
            parts = new Part[3 + displayImages.size() + (option == null ? 0 : 1)];
        else
            parts = new Part[3 + (option == null ? 0 : 1)];
        // toStringPart turns the Form identifier or name into the first multipart field, the one
        // the server uses to pick the target Form.
        parts[0] = form.toStringPart();
        parts[1] = new FilePart("formModel", formModel, "application/xml", null);
        // As in defineForm, the display document part is always labelled application/pdf
        // regardless of its real format.
        parts[2] = new FilePart("displayDocument", displayDocument, "application/pdf", null);
        if (displayImages != null)
        {
            for (int i = 0; i < displayImages.size(); ++i)
            {
                PartSource displayImage = displayImages.get(i);
                String imageMimeType;
                // Same suffix rules as in defineForm: only lower-case ".png", ".jpg", ".bmp",
                // ".gif" and ".tif" are accepted, and anything else throws before the request is
                // sent.
                if (displayImage.getFileName().endsWith(".png"))
                    imageMimeType = "image/png";
                else if (displayImage.getFileName().endsWith(".jpg"))
                    imageMimeType = "image/jpeg";
                else if (displayImage.getFileName().endsWith(".bmp"))
                    imageMimeType = "image/bmp";
                else if (displayImage.getFileName().endsWith(".gif"))
                    imageMimeType = "image/gif";
                else if (displayImage.getFileName().endsWith(".tif"))
                    imageMimeType = "image/tiff";
                else
                    throw new IllegalArgumentException("unrecognized image file name");
                parts[3 + i] = new FilePart("displayImage" + (i + 1), displayImage, imageMimeType, null);
            }
        }
        if (option != null)
        {
            StringPart optionParameter = new StringPart("option", option, "UTF-8");
            // The images fill indexes 3 to 2 + n, so the last slot is the one reserved for the
            // option and is never overwritten by an image.
            parts[parts.length - 1] = optionParameter;
        }
        
        method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
        
        NamedValue[] result = null;
        
        try
        {
            // Execute the POST method
            int statusCode = client.executeMethod(method);
            
            InputStream inputStream = HttpUtils.getResponseBodyStream(method);
            
            try
            {
                // Check the result
                if (statusCode != HttpStatus.SC_OK)
                    throw new CommunicationException(
                            "HTTP POST failed: " + method.getStatusLine());
                
                // Check content type
                MediaType contentType = HttpUtils.getContentType(method);
                
                result = HttpUtils.parseSimpleTextResponse(inputStream, contentType);
            }
            finally
            {
                inputStream.close();
            }
        }
        catch (HttpException e)
        {
            throw new CommunicationException("Fatal protocol violation", e);
        }
        catch (IOException e)
        {
            throw new CommunicationException("Fatal transport error", e);
        }
        finally
        {
            // Release the connection
            method.releaseConnection();
        }
        
        return result;
    }
    
    /**
     * Gets the model for a Form.
     * 
     * @param formID The Form identifier.
     * @return A FormDocument object.
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final FormDocument getFormModel(FormID formID)
    throws FormProcessorException, CommunicationException
    {
        NamedValue[] parameters = new NamedValue[] {
                formID
        };
        return getFormModel(parameters);
    }
    
    /**
     * Gets the model for a Form.
     * 
     * @param formName The Form name.
     * @return A FormDocument object. 
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final FormDocument getFormModel(FormName formName)
    throws FormProcessorException, CommunicationException
    {
        NamedValue[] parameters = new NamedValue[] {
                formName
        };
        return getFormModel(parameters);
    }
    
    /**
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    final FormDocument getFormModel(NamedValue[] parameters)
    throws FormProcessorException, CommunicationException
    {
        URL url = null;
        try
        {
            url = new URL(baseURL, "getFormModel");
        }
        catch (MalformedURLException e)
        {
            throw new AssertionError(e);
        }
        
        HttpClient client = formProcessor.getHttpClient();
        GetMethod method = new GetMethod(url.toString());
        if (parameters != null && parameters.length > 0)
            method.setQueryString(HttpUtils.toNameValuePair(parameters));
        
        FormDocument result = null;
        
        try
        {
            // Execute the GET method
            int statusCode = client.executeMethod(method);
            
            InputStream inputStream = HttpUtils.getResponseBodyStream(method);
            
            try
            {
                // Check the result
                if (statusCode != HttpStatus.SC_OK)
                    throw new CommunicationException(
                            "HTTP GET failed: " + method.getStatusLine());
                
                // Check content type
                MediaType contentType = HttpUtils.getContentType(method);
                
                if (contentType == null)
                    throw new ResponseFormatException(
                            "Content-Type not specified");
                
                // Besides text/plain, only application/xml is accepted, and it is parsed directly
                // into a FormDocument. Any other type is rejected.
                if (contentType.getName().equals("text/plain"))
                {
                    HttpUtils.parseSimpleTextResponse(inputStream, contentType);
                }
                else if (contentType.getName().equals("application/xml"))
                {
                    // FormDocument.parse consumes the stream, and the finally below closes it
                    // afterwards.
                    InputSource inputSource = new InputSource(inputStream);
                    result = FormDocument.parse(inputSource);
                }
                else
                    throw new ResponseFormatException("unexpected content type '" + contentType.getName() + "'");
            }
            finally
            {
                inputStream.close();
            }
        }
        catch (HttpException e)
        {
            throw new CommunicationException("Fatal protocol violation", e);
        }
        catch (IOException e)
        {
            throw new CommunicationException("Fatal transport error", e);
        }
        finally
        {
            // Release the connection
            method.releaseConnection();
        }
        
        return result;
    }
    
    /**
     * Gets the display document for a Form.
     * 
     * @param formID The Form identifier.
     * @param destination The destination stream.
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final void getDisplayDocument(FormID formID, OutputStream destination)
    throws FormProcessorException, CommunicationException
    {
        NamedValue[] parameters = new NamedValue[] {
            formID
        };
        getDisplayDocument(parameters, destination);
    }
    
    /**
     * Gets the display document for a Form.
     * 
     * @param formName The Form name.
     * @param destination The destination stream.
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    public final void getDisplayDocument(FormName formName, OutputStream destination)
    throws FormProcessorException, CommunicationException
    {
        NamedValue[] parameters = new NamedValue[] {
            formName
        };
        getDisplayDocument(parameters, destination);
    }
    
    /**
     * @throws FormProcessorException
     * @throws CommunicationException
     */
    final void getDisplayDocument(NamedValue[] parameters, OutputStream destination)
    throws FormProcessorException, CommunicationException
    {
        URL url = null;
        try
        {
            url = new URL(baseURL, "getDisplayDocument");
        }
        catch (MalformedURLException e)
        {
            throw new AssertionError(e);
        }
        
        HttpClient client = formProcessor.getHttpClient();
        GetMethod method = new GetMethod(url.toString());
        if (parameters != null && parameters.length > 0)
            method.setQueryString(HttpUtils.toNameValuePair(parameters));
        
        try
        {
            // Execute the GET method
            int statusCode = client.executeMethod(method);
            
            InputStream inputStream = HttpUtils.getResponseBodyStream(method);
            
            try
            {
                // Check the result
                if (statusCode != HttpStatus.SC_OK)
                    throw new CommunicationException(
                            "HTTP GET failed: " + method.getStatusLine());
                
                // Check content type
                MediaType contentType = HttpUtils.getContentType(method);
                
                if (contentType == null)
                    throw new ResponseFormatException(
                            "Content-Type not specified");
                
                // Only a PDF body is copied to the destination, and any other type except
                // text/plain is rejected. So nothing is written to the destination unless the
                // server answers with application/pdf.
                if (contentType.getName().equals("text/plain"))
                {
                    HttpUtils.parseSimpleTextResponse(inputStream, contentType);
                }
                else if (contentType.getName().equals("application/pdf"))
                {
                    // Copies at most 4096 bytes per write until read returns -1. A 10000-byte
                    // body, for example, could arrive as 4096 + 4096 + 1808. The destination is
                    // neither flushed nor closed here, so the caller keeps ownership of it. If the
                    // transfer fails part way, the destination already holds the bytes written
                    // before the failure.
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1)
                        destination.write(buffer, 0, read);
                }
                else
                    throw new ResponseFormatException("unexpected content type '" + contentType.getName() + "'");
            }
            finally
            {
                inputStream.close();
            }
        }
        catch (HttpException e)
        {
            throw new CommunicationException("Fatal protocol violation", e);
        }
        catch (IOException e)
        {
            throw new CommunicationException("Fatal transport error", e);
        }
        finally
        {
            // Release the connection
            method.releaseConnection();
        }
    }
    
    /**
     * Gets the list of all fields for all Forms.
     * 
     * @return A list providing for each field its unique identifier and
     * its position.
     * @throws CommunicationException
     */
    public final List<FieldListItem> getFieldList()
    throws CommunicationException
    {
        // The cast selects the array overload. A null array means no query string is sent.
        return getFieldList((NamedValue[])null);
    }
    
    /**
     * @throws CommunicationException */
    public final List<FieldListItem> getFieldList(NamedValue[] parameters)
    throws CommunicationException
    {
        URL url = null;
        try
        {
            url = new URL(baseURL, "getFieldList");
        }
        catch (MalformedURLException e)
        {
            throw new AssertionError(e);
        }
        
        HttpClient client = formProcessor.getHttpClient();
        GetMethod method = new GetMethod(url.toString());
        if (parameters != null && parameters.length > 0)
            method.setQueryString(HttpUtils.toNameValuePair(parameters));
        
        List<FieldListItem> result = null;
        
        try
        {
            // Execute the GET method
            int statusCode = client.executeMethod(method);
            
            InputStream inputStream = HttpUtils.getResponseBodyStream(method);
            
            try
            {
                // Check the result
                if (statusCode != HttpStatus.SC_OK)
                    throw new CommunicationException(
                            "HTTP GET failed: " + method.getStatusLine());
                
                // Check content type
                MediaType contentType = HttpUtils.getContentType(method);
                
                if (contentType == null)
                    throw new ResponseFormatException(
                            "Content-Type not specified");
                
                if (contentType.getName().equals("text/plain"))
                {
                    HttpUtils.parseSimpleTextResponse(inputStream, contentType);
                }
                else if (contentType.getName().equals("application/xml"))
                {
                    result = parseFieldList(inputStream);
                }
                else
                    throw new ResponseFormatException("invalid media type " + contentType.getName()
                            + ", expected application/xml");
            }
            finally
            {
                inputStream.close();
            }
        }
        catch (HttpException e)
        {
            throw new CommunicationException("Fatal protocol violation", e);
        }
        catch (IOException e)
        {
            throw new CommunicationException("Fatal transport error", e);
        }
        finally
        {
            // Release the connection
            method.releaseConnection();
        }
        
        return result;
    }
    
    /**
     * Parses the XML Form list. The url argument serves only as the base for resolving the
     * formModel and displayDocument attributes of each item.
     */
    static final List<FormListItem> parseFormList(
            InputStream inputStream, URL url)
    throws CommunicationException
    {
        InputSource inputSource = new InputSource(inputStream);
        
        try
        {
            ArrayList<SAXParseException> warnings = new ArrayList<SAXParseException>();
            
            ErrorHandler errorHandler = new ErrorHandler()
            {
                // Errors and fatal errors abort the parse with a ResponseFormatException. Warnings
                // below are only collected and do not stop parsing.
                @Override
                public void error(SAXParseException exception)
                throws SAXException
                {
                    throw new ResponseFormatException("error: " + exception.getMessage(), exception);
                }
                
                @Override
                public void fatalError(SAXParseException exception)
                throws SAXException
                {
                    throw new ResponseFormatException("fatal error: " + exception.getMessage(), exception);
                }
                    
                @Override
                public void warning(SAXParseException exception)
                throws SAXException
                {
                    warnings.add(exception);
                }
            };
            
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // With namespace awareness on, getElementsByTagName still matches on the tag name as
            // written, prefix included, not on the local name.
            documentBuilderFactory.setNamespaceAware(true);
            // Do not resolve external entities from the server response
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            documentBuilder.setErrorHandler(errorHandler);
            Document document = documentBuilder.parse(inputSource);
            
            List<FormListItem> formList = new ArrayList<FormListItem>();
            
            Element formListElement = document.getDocumentElement();
            // getElementsByTagName finds every "form" element below the root in document order,
            // not only the direct children. A root with no such elements gives an empty list
            // rather than null.
            NodeList items = formListElement.getElementsByTagName("form");
            for (int i = 0; i < items.getLength(); ++i)
            {
                Element item = (Element)items.item(i);
                String formID = item.getAttribute("formID");
                String formName = item.getAttribute("formName");
                // The presence of the formModel attribute decides which item form is built. When
                // it is present, pageCount must also be present and hold an integer, otherwise
                // Integer.valueOf throws NumberFormatException. That exception is unchecked and
                // none of the catches below handles it.
                if (item.getAttributeNode("formModel") == null)
                {
                    formList.add(new FormListItem(formID, formName));
                }
                else
                {
                    URL formModelURL = new URL(url, item.getAttribute("formModel"));
                    // getAttribute returns an empty string for a missing attribute, and resolving
                    // an empty string yields the list URL itself.
                    URL displayDocumentURL = new URL(url, item.getAttribute("displayDocument"));
                    // The decimal attribute text is parsed and unboxed to an int. Values outside
                    // the int range throw NumberFormatException.
                    int pageCount = Integer.valueOf(item.getAttribute("pageCount"));
                    formList.add(new FormListItem(formID, formName, formModelURL, displayDocumentURL, pageCount));
                }
            }
            
            return formList;
        }
        catch (ParserConfigurationException e)
        {
            // Only reached when the parser factory cannot be configured with the features set
            // above.
            throw new AssertionError(e);
        }
        catch (IOException e)
        {
            // Covers read failures on the response stream and malformed formModel or
            // displayDocument URLs.
            throw new CommunicationException(e);
        }
        catch (SAXException e)
        {
            // Any other SAX failure from the parse is reported as a malformed response.
            throw new ResponseFormatException(e);
        }
    }
    
    /**
     * Parses the XML field list. Missing optional attributes fall back to null for formName and
     * true for outputField.
     */
    static final List<FieldListItem> parseFieldList(
            InputStream inputStream)
    throws CommunicationException
    {
        InputSource inputSource = new InputSource(inputStream);
        
        try
        {
            ArrayList<SAXParseException> warnings = new ArrayList<SAXParseException>();
            
            ErrorHandler errorHandler = new ErrorHandler()
            {
                @Override
                public void error(SAXParseException exception)
                throws SAXException
                {
                    throw new ResponseFormatException("error: " + exception.getMessage(), exception);
                }
                
                @Override
                public void fatalError(SAXParseException exception)
                throws SAXException
                {
                    throw new ResponseFormatException("fatal error: " + exception.getMessage(), exception);
                }
                    
                @Override
                public void warning(SAXParseException exception)
                throws SAXException
                {
                    warnings.add(exception);
                }
            };
            
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            // Do not resolve external entities from the server response
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            documentBuilder.setErrorHandler(errorHandler);
            Document document = documentBuilder.parse(inputSource);
            
            List<FieldListItem> fieldList = new ArrayList<FieldListItem>();
            
            Element fieldListElement = document.getDocumentElement();
            // Every "field" element below the root, in document order and at any depth. None at
            // all gives an empty list.
            NodeList items = fieldListElement.getElementsByTagName("field");
            for (int i = 0; i < items.getLength(); ++i)
            {
                Element item = (Element)items.item(i);
                String name = item.getAttribute("name");
                String formID = item.getAttribute("formID");
                // A missing formName becomes null rather than the empty string that getAttribute
                // would return, so callers can tell an absent name from an empty one.
                String formName = item.getAttributeNode("formName") != null ?
                        item.getAttribute("formName") : null;
                // page and permittedErrorRate must be present and numeric, for example page="2"
                // and permittedErrorRate="0.05". A missing or non-numeric value throws
                // NumberFormatException, which none of the catches below handles.
                int pageNumber = Integer.valueOf(item.getAttribute("page"));
                // Boolean.valueOf is true only for "true", ignoring case. A missing attribute,
                // "yes" or "1" all give false.
                boolean required = Boolean.valueOf(item.getAttribute("required"));
                float permittedErrorRate = Float.valueOf(item.getAttribute("permittedErrorRate"));
                // Unlike required, a missing outputField defaults to true. A present value other
                // than "true", such as "yes", still gives false.
                boolean outputField = item.getAttributeNode("outputField") != null ?
                        Boolean.valueOf(item.getAttribute("outputField")) : true;
                fieldList.add(new FieldListItem(
                    name, formID, formName, pageNumber, required, permittedErrorRate, outputField));
            }
            
            return fieldList;
        }
        catch (ParserConfigurationException e)
        {
            throw new AssertionError(e);
        }
        catch (IOException e)
        {
            throw new CommunicationException(e);
        }
        catch (SAXException e)
        {
            throw new ResponseFormatException(e);
        }
    }
}
