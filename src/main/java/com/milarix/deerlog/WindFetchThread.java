/*
 * Background thread that builds the wind parser and a GET request for the owner's latitude and
 * longitude, stores both on the owner and sends the request to "wind/". Any exception while
 * setting up or sending calls onWindFailed on this thread.
 */
package com.milarix.deerlog;

final class WindFetchThread extends Thread {
    
    final WindDialogController owner;
    
    WindFetchThread(WindDialogController controller){
        super();
        this.owner = controller;
    }
    
    @Override
    public void run(){
        this.owner.windParser = new WindXmlHandler();
        
        this.owner.windRequest = new ServerRequest(this.owner, this.owner.windParser, "this location's wind information");
        try {
            this.owner.windRequest.setAction("GET");
            this.owner.windRequest.setLatitude(Double.valueOf(this.owner.location.getLatitude()));
            this.owner.windRequest.setLongitude(Double.valueOf(this.owner.location.getLongitude()));
            this.owner.windRequest.send("wind/");
        }catch (Exception e1) {
            e1.printStackTrace();
            this.owner.onWindFailed();
        }
    }
}
