/*
 * Carries a message string tagged with a type string, both set by the constructor.
 */
package cn.zaltavia.mclient.msaleapp.btprinter.print;

public class PrintMsgEvent {

    public String msg;
    public String type;

    public PrintMsgEvent(String type,String msg){
        this.type = type;
        this.msg = msg;
    }
}
