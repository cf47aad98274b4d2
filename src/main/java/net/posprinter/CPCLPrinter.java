package net.posprinter;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import net.posprinter.d.b;
import net.posprinter.d.e;
import net.posprinter.d.f;
import net.posprinter.model.AlgorithmType;
import net.posprinter.posprinterface.IStatusCallback;
import net.posprinter.posprinterface.IStrCallback;

public   class CPCLPrinter  extends  a_2
{


    public CPCLPrinter(IDeviceConnection connect) {
        super(connect);
    }

    /**
     *
     * @param Height page height
     * @return CPCLPrinter
     */

    public CPCLPrinter initializePrinter(int Height)
    {
        return initializePrinter(Height, 1);
    }

    /**
     *
     * set blackmark parameter  rolling
     * @param Height  page width
     * @param Gap    page length
     * @return CPCLPrinter
     */

    public CPCLPrinter initializePrinter(int Height, int Gap)
    {
        return initializePrinter(0, Height, Gap);
    }

    /**
     *
     * @param Offset Offset
     * @param Height page width
     * @param Gap   page length
     * @return CPCLPrinter
     */

    public CPCLPrinter initializePrinter(int Offset, int Height, int Gap) {
        StringBuilder sb = new StringBuilder("! ");
        sb.append(Offset).append(" 200 200 ").append(Height).append(" ").append(Gap);
        sendCommand(sb);
        return this;
    }

    /**
     *
     * @param Height  page width
     * @return CPCLPrinter
     */

    public CPCLPrinter addPageWidth(int Height)
    {
        StringBuilder sb = new StringBuilder("PAGE-WIDTH ");
        sb.append(Height);
        sendCommand(sb);
        return this;
    }

    /**
     *
     * mag Horizontal amplification ratio Magnification level between 1-16
     * @param Widthmag Vertical amplification ratio Magnification level between 1-16
     * @param Heightmag
     * @return CPCLPrinter
     */

    public CPCLPrinter setMag(int Widthmag, int Heightmag)
    {
        if(Widthmag>16){
            Widthmag=16;
        }
        if(Widthmag<1){
            Widthmag=1;
        }
        if(Heightmag>16){
            Heightmag=16;
        }
        if(Heightmag<1){
            Heightmag=1;
        }
        StringBuilder sb = new StringBuilder("SETMAG").append(" ").append(Widthmag).append(" ").append(Heightmag);
        sendCommand(sb);
        return this;
    }


    /**
     *
     * @param alignType CENTER LEFT RIGHT
     * @return CPCLPrinter
     */

    public CPCLPrinter addAlign(String alignType)
    {
        return addAlign(alignType, -1);
    }

    /**
     *
     * @param alignType CENTER LEFT RIGHT
     * @param offset Right skew
     * @return CPCLPrinter
     */

    public CPCLPrinter addAlign(String alignType, int offset)
    {
        StringBuilder sb = new StringBuilder(alignType);
        if (offset > 0) {
            sb.append(" ").append(offset);
        }
        sendCommand(sb);
        return this;
    }


    /**
     *
     * Beep time, in 10 ms
     * @param times beep times
     * @return CPCLPrinter
     */

    public CPCLPrinter addBeep(int times)
    {
        StringBuilder sb = new StringBuilder("BEEP ").append(times);
        sendCommand(sb);
        return this;
    }

    /**
     *
     * @param startX start point x
     * @param startY start point y
     * @param directionX
     * @param directionY
     * @param Width Line width
     * @return CPCLPrinter
     */

    public CPCLPrinter addLine(int startX, int startY, int directionX, int directionY,int Width)
    {
        StringBuilder sb = new StringBuilder("LINE ");
        sb.append(startX).append(" ")
                .append(startY).append(" ")
                .append(directionX).append(" ")
                .append(directionY).append(" ")
                .append(Width);
        sendCommand(sb);
        return this;
    }

    public CPCLPrinter addInverseLine(int startX, int startY, int directionX, int directionY,int Width)
    {
        StringBuilder sb = new StringBuilder("INVERSE-LINE ");
        sb.append(startX).append(" ")
                .append(startY).append(" ")
                .append(directionX).append(" ")
                .append(directionY).append(" ")
                .append(Width);
        sendCommand(sb);
        return this;
    }


    public CPCLPrinter addBox(int startX, int startY, int Width, int Height, int Bold)
    {
        StringBuilder sb = new StringBuilder("BOX ");
        sb.append(startX).append(" ")
                .append(startY).append(" ")
                .append(startX + Width).append(" ")
                .append(startY + Height).append(" ")
                .append(Bold);
        sendCommand(sb);
        return this;
    }


    /**
     *
     * set blackmark parameter  rolling
     * @return CPCLPrinter
     */

    public CPCLPrinter addForm()
    {
        StringBuilder sb = new StringBuilder("FORM");
        sendCommand(sb);
        return this;
    }


    /**
     *
     * @param sped speed between 0-5
     * @return CPCLPrinter
     */

    public CPCLPrinter addSpeed(int sped)
    {
        if(sped>5){
            sped=5;
        }
        if(sped<0){
            sped=0;
        }
        StringBuilder sb = new StringBuilder("SPEED ").append(sped);
        sendCommand(sb);
        return this;
    }

    /**
     *
     * @param PrintXCoord  X coord
     * @param PrintYCoord  Y coord
     * @param pdfPath  pdf path
     * @return CPCLPrinter
     * @throws IOException
     */

    public CPCLPrinter printPdf(int PrintXCoord, int PrintYCoord, String pdfPath,int width,int PageHeight) throws IOException {
        return printPdf(PrintXCoord, PrintYCoord, pdfPath, width, PageHeight, AlgorithmType.Threshold);
    }


    /**
     *
     * @param x  X coord
     * @param y  Y coord
     * @param pdfPath pdf path
     * @return CPCLPrinter
     * @throws IOException
     */

    public CPCLPrinter printPdf(int x, int y, String pdfPath, int width, int PrintHeight, AlgorithmType algorithm) throws IOException {
        File file = new File(pdfPath);
        if (!file.exists()) {
            throw new FileNotFoundException(pdfPath);
        }
        ParcelFileDescriptor FileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer = new PdfRenderer(FileDescriptor);
        for (int i = 0; i < renderer.getPageCount(); i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            int w = width;
            int h =width*page.getHeight()/page.getWidth();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            page.render(bitmap, null,null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
            initializePrinter(PrintHeight);
            addCGraphics(x, y, w, bitmap,algorithm);
            addPrint();
            bitmap.recycle();
            page.close();
        }
        renderer.close();
        return this;
    }


    public CPCLPrinter addText(int startX, int startY, String Content)
    {
        return addText(startX, startY, "0", Content);
    }


    public CPCLPrinter addText(int startX, int startY, String strFont, String Content)
    {
        return addText(startX, startY, "TEXT", strFont, Content);
    }


    /**
     *
     * @param startX
     * @param startY
     * @param Type TEXT BOLD
     * @param strFont
     * @param Content
     * @return CPCLPrinter
     */

    public CPCLPrinter addText(int startX, int startY, String Type, String strFont, String Content)
    {

        StringBuilder sb = new StringBuilder(Type);
        sb.append(" ").append(strFont).append(" ").append(0).append(" ").append(startX)
                .append(" ").append(startY).append(" ").append(Content);
        sendCommand(sb);
        return this;
    }

    /**
     *
     *
     * @param startX   start point x
     * @param startY   start point y
     * @param type   01 39 128B
     *               codabar 128 128DP 128SP EAN13
     *               EAN13+2 EAN13+5 EAN8 EAN8+2 EAN8+5
     *               I2of5 I2of5C PDF417 RSS UPCA UPCAD2
     *               UPCAD5 UPCE UPCED2 UPCED5 QR
     * @param height   barcode's height,in pt
     * @param content  barcode Content
     * @return CPCLPrinter
     */

    public CPCLPrinter addBarcode(int startX, int startY, String type, int height, String content)
    {
        return addBarcode(startX, startY, type, 1, 1, height, content);

    }

    /**
     *
     * @param startX
     * @param startY
     * @param codeType
     * @param ratio1   Barcode width ratio，between 1-3
     * @param ratio2   The proportion of the height of the barcode is between 1-3
     * @param height   Barcode low height，in dots
     * @param Content
     * @return CPCLPrinter
     */

    public CPCLPrinter addBarcode(int startX, int startY, String codeType, int ratio1, int ratio2, int height, String Content)
    {
        StringBuilder sb = new StringBuilder("BARCODE ");
        sb.append(codeType).append(" ").append(ratio1).append(" ").append(ratio2).append(" ").append(height)
                .append(" ").append(startX).append(" ").append(startY)
                .append(" ").append(Content);
        sendCommand(sb);
        return this;
    }


    /**
     *
     * @param startX  start point x
     * @param startY  start point y
     * @param codeType
     * @param height
     * @param Content
     * @return CPCLPrinter
     */

    public CPCLPrinter addBarcodeV(int startX, int startY, String codeType, int height, String Content)
    {
        return addBarcodeV(startX, startY, codeType, 1, 1, height, Content);
    }

    /**
     *
     * @param startX  start point x
     * @param startY  start point y
     * @param codeType
     * @param ratio1   wide rate
     * @param ratio2
     * @param height
     * @param Content
     * @return CPCLPrinter
     */

    public CPCLPrinter addBarcodeV(int startX, int startY, String codeType, int ratio1, int ratio2, int height, String Content)
    {
        StringBuilder sb = new StringBuilder("VBARCODE ");
        sb.append(codeType).append(" ").append(ratio1).append(" ").append(ratio2).append(" ").append(height)
                .append(" ").append(startX).append(" ").append(startY)
                .append(" ").append(Content);
        sendCommand(sb);
        return this;
    }


    /**
     *
     * show barcode text
     * @return CPCLPrinter
     */

    public CPCLPrinter addBarcodeText()
    {
        return sendBarcodeText(7, 0, 0);
    }

    private CPCLPrinter sendBarcodeText(int font, int offset, int height)
    {
        StringBuilder sb = new StringBuilder("BARCODE-TEXT ");
        sb.append(font).append(" ").append(offset).append(" ").append(height);
        sendCommand(sb);
        return this;
    }

    /**
     *
     * not show barcode text
     * @return CPCLPrinter
     */

    public CPCLPrinter addBarcodeTextOff()
    {
        StringBuilder sb = new StringBuilder("BARCODE-TEXT OFF");
        sendCommand(sb);
        return this;
    }


    /**
     *
     * @param startX  start point x
     * @param startY  start point y
     * @param Content
     * @return CPCLPrinter
     */
    public CPCLPrinter addQRCode(int startX, int startY, String Content)
    {
        return addQRCode(startX, startY, 2, 6, Content);
    }


    /**
     *
     * @param startX   start point x
     * @param startY   start point y
     * @param model  1-2
     * @param Height 1-10
     * @param content
     * @return CPCLPrinter
     */

    public CPCLPrinter addQRCode(int startX, int startY, int model, int Height, String content)
    {
        StringBuilder sb = new StringBuilder("BARCODE QR ");
        sb.append(startX).append(" ").append(startY)
                .append(" ").append("").append(model).append(" ").append("").append(Height).append("")
                .append(content).append("\r\nENDQR");
        sendCommand(sb);
        return this;
    }

    /**
     *
     * @param xpos
     * @param ypos
     * @param bitwidth  DOTS  FOR CONVERSION BYTES=(DOT+7)/8    12/8 =2
     * @param bmp
     * @return CPCLPrinter
     */

    public CPCLPrinter addEGraphics(int xpos, int ypos,  int bitwidth, Bitmap bmp) {
        return addEGraphics(xpos, ypos,  bitwidth, bmp, AlgorithmType.Threshold);
    }


    /**
     *
     * @param xpos
     * @param ypos
     * @param bitwidth     DOTS  FOR CONVERSION BYTES=(DOT+7)/8
     * @param bmp
     * @return CPCLPrinter
     */

    public CPCLPrinter addEGraphics(int xpos, int ypos,  int bitwidth, Bitmap bmp, AlgorithmType algorithmType) {
        int orgwidth;
        Bitmap bitmap = bmp;
        orgwidth = bmp.getWidth();
        if(orgwidth<bitwidth)
            bitwidth = orgwidth;
        else
            bitmap = net.posprinter.d.a_2.a(bitmap,bitwidth);

        int w = (bitwidth +7)/8;
        int h = bitmap.getHeight();
        StringBuilder sb1 = new StringBuilder("EXPANDED-GRAPHICS ");
        sb1.append(w).append(" ").append(h).append(" ").append(xpos).append(" ")
                .append(ypos).append(" ");

        String hex = f.a(b.a(bitmap, algorithmType, false));

        sb1.append(hex);
        sendCommand(sb1);
        if(bitmap!=bmp)
            if( ! bitmap.isRecycled() )
                bitmap.recycle();
        return this;
    }

    /**
     *
     * @param startX  start point x
     * @param startY  start point y
     * @param page_width  DOTS  FOR CONVERSION BYTES=(DOT+7)/8    12/8 =2
     * @param bitmap
     * @return CPCLPrinter
     */

    public CPCLPrinter addCGraphics(int startX, int startY, int page_width, Bitmap bitmap) {
        return addCGraphics(startX, startY,  page_width, bitmap, AlgorithmType.Threshold);
    }


    /**
     *
     * @param startx
     * @param starty
     * @param page_width   DOTS  FOR CONVERSION BYTES=(DOT+7)/8
     * @param bitmap
     * @return CPCLPrinter
     */

    public CPCLPrinter addCGraphics(int startx, int starty, int page_width, Bitmap bitmap, AlgorithmType algorithmType) {
        int width;
        int orgwidth;
        byte data[];
        Bitmap mbitmap;
        mbitmap = bitmap;
        orgwidth = mbitmap.getWidth();
        if(orgwidth<page_width)
            page_width = orgwidth;
        else
            mbitmap = net.posprinter.d.a_2.a(mbitmap, page_width);

        //print format，print characters，
        width = (page_width + 7) / 8;
        int height =  mbitmap.getHeight();
        StringBuilder sb = new StringBuilder("COMPRESSED-GRAPHICS ");
        sb.append(width).append(" ").append(height)
                .append(" ").append(startx).append(" ").append(starty).append(" ");
        //send format
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        a(os, a(sb.toString()));
        data = b.a(mbitmap, algorithmType, false);
        //write image binary stream
        a(os, data);
        //write line feed byte stream
        a(os, a("\r\n"));
        sendData(os.toByteArray());
        if(mbitmap!=bitmap)
        if( ! mbitmap.isRecycled() )
            mbitmap.recycle();
        return this;
    }


    public void addPrint()
    {
        StringBuilder sb = new StringBuilder("PRINT");
        sendCommand(sb);
    }


    private void sendCommand(StringBuilder builder)
    {
        builder.append("\r\n");
        sendData(a(builder.toString()));
    }


    @Override
    public  CPCLPrinter  sendData(byte[] SendN)
    {
        super.sendData(SendN);
        e.a(SendN);
        return this;
    }

    @Override
    public  CPCLPrinter  sendData(List<byte[]> Contents)
    {
        super.sendData(Contents);
        e.a(Contents);
        return this;
    }


    @Override
    protected   void  b()
    {
        sendData(new byte[]{});
    }


    public void printerStatus(IStatusCallback printed) {
        printerStatus(5 * 1000, printed);
    }



    public void printerStatus(int waittime, final IStatusCallback printed) {
        if(a==null)return;
        sendData(new byte[]{});
        a.readData(waittime, data -> {
            int readData;
            if (data == null || data.length == 0) {
                readData = -1;
            } else {
                readData = data.length == 1 ? data[0] : data[1];
            }

            printed.receive(readData);
        });
    }

    /**
     *
     * got bonding address
     * @param waittime in MS
     * @param callback back printer
     */

    public void getBtMac(int waittime, final IStrCallback callback) {
        if(a==null)return;
        sendData( a("BT GETMAC\r\n"));
        a.readData(waittime, data -> {
            if(data!=null && data.length>0){
                String btmac = new String(data);
                String[] split = btmac.split("=");
                if(split.length>1) {
                    String s = split[1].trim();
                    callback.receive(s);
                }else callback.receive("");
            }
            else {
                callback.receive("");
            }
        });
    }
    }
