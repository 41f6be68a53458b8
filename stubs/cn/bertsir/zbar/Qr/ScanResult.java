// Stand-in for the scan library's result: the decoded text, type 1 for a QR code, 2 for a barcode.
package cn.bertsir.zbar.Qr;

public class ScanResult {
    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
